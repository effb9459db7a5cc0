/*
 * Declares a media controller contract: show, show with a timeout or once for a view, hide, query
 * visibility, enable, anchor to a view, and attach a MediaController.MediaPlayerControl.
 */
package playerModule.weight;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    public void hide();
    public boolean isShowing();
    public void setAnchorView(View view);
    public void setEnabled(boolean enabled);
    public void setMediaPlayer(MediaController.MediaPlayerControl player);

    public void show();
    public void show(int timeout);
    public void showOnce(View view);

}
