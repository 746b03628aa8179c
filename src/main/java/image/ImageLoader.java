/*
 * Wraps one Picasso request in a chain of calls. load or fallback must run first, because
 * placeholder, error and into all use the request it creates.
 */
package image;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Loads a picture from a URL or a local file path into an ImageView, with Picasso doing the work:
 * {@code ImageLoader.with(context).load(url).placeholder(res).error(res).into(view)}.
 */
public class ImageLoader {
    private final Picasso picasso;
    private RequestCreator request;

    private ImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Picasso.with(context));
    }

    public ImageLoader load(String path) {
        // A path starting with "/" is read as a local file. Anything else, null included, is
        // passed to Picasso as a string.
        request = path != null && path.startsWith("/") ? picasso.load(new File(path)) : picasso.load(path);
        return this;
    }

    /** The picture shown when there is nothing to load (used without load()). */
    public ImageLoader fallback(int resId) {
        // Creates a request only when load has not run, so after load this call changes nothing.
        if (request == null) {
            request = picasso.load((String) null).placeholder(resId);
        }
        return this;
    }

    public ImageLoader placeholder(int resId) {
        request.placeholder(resId);
        return this;
    }

    public ImageLoader error(int resId) {
        request.error(resId);
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
