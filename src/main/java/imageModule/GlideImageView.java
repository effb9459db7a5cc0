/*
 * Shows one remote image inside a FrameLayout, loaded by Glide from a URL string. setSource stores
 * the string, removes any earlier child, and asks loadImage for a new center-cropped ImageView,
 * which Glide fills asynchronously. The request listener passes each failure or success on to the
 * ImageLoadListener given through setGlidListener. That listener is called directly, so it is
 * expected to be set before a load finishes.
 */
package imageModule;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.videoclips.MainApplication;

/**
 * 网络加载图片
 */

public class GlideImageView extends FrameLayout {
    private String source;
    /**
     * Receives the outcome of each load; GlideImageViewManager sets it when it attaches event
     * emitters.
     */
    private ImageLoadListener glidListener;

    public GlideImageView(@NonNull Context context) {
        super(context);
    }

    /**
     * Loads with the application-wide MainApplication.context, not this view's context. The old
     * image is removed first. A null context or empty source logs, adds no child and loads nothing.
     */
    public void setSource(String source) {
        this.source = source;
        removeAllViews();
        ImageView imageView = loadImage(MainApplication.context,source);
        if (imageView != null) {
            addView(imageView);
        }
    }

    public void setGlidListener(ImageLoadListener glidListener){
        this.glidListener = glidListener;

    }

    /**
     * 加载图片
     *
     * @param ctx 上下文
     * @param url 图片url
     * @return ImageView
     */
    private ImageView loadImage(final Context ctx, String url) {
        ImageView imageView = null;
        // Returning null here makes setSource skip addView, so after removeAllViews the layout
        // stays empty.
        if (ctx == null || TextUtils.isEmpty(url)) {
            Log.e("TAG", "loadImage null");
        } else {
            imageView = new ImageView(ctx);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The request is bound to the application context, so it is not tied to an activity's
            // lifecycle.
            Glide.with(ctx.getApplicationContext())
                    .load(url)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            Log.d("图片加载错误",e.toString());
                            glidListener.onException(e);
                            // Returning false lets Glide still pass the failure on to the target.
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            Log.d("图片加载错误","e.toString()");
                            glidListener.onResourceReady();
                            // Returning false lets Glide go on to set the drawable on the
                            // ImageView; true would leave the view blank.
                            return false;
                        }
                    })
                    .into(imageView);
        }
        return imageView;
    }

    /**
     * Reports the result of a load: onException with the failure, or onResourceReady with no
     * arguments.
     */
    public interface ImageLoadListener{
        void onException(Exception e);
        void onResourceReady();
    }
}
