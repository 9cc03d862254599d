/*
 * One pager page. newInstance puts the asset path, title and caption in the arguments and passes
 * the caption flag and the shared loader through fields. onCreate restores those two fields after
 * the system recreates the page, and onCreateView shows the texts and requests the photo.
 * showCaptions works before or after the views exist, because the flag is stored and applied when
 * they are created.
 */
package com.mivorio.dev759040.app899799;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the asset photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Keys into the arguments Bundle, which survives recreation, unlike the plain fields.
     */
    private static final String ARG_PHOTO_ID = "photoID";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String STATE_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private boolean captionsVisible;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String photoID, String title, String caption,
            boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHOTO_ID, photoID);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        fragment.setArguments(args);
        // Plain fields, not arguments: they are lost when the system recreates the fragment, and
        // onCreate rebuilds them.
        fragment.captionsVisible = captionsVisible;
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (imageLoader == null) {
            // A page that the fragment manager restores has only its arguments and saved state.
            imageLoader = ImageLoader.getInstance(getActivity());
            if (savedInstanceState != null) {
                // Defaults to shown when the saved state lacks the flag. A page made without
                // newInstance and without saved state keeps false, so its captions start hidden.
                captionsVisible = savedInstanceState.getBoolean(STATE_CAPTIONS_VISIBLE, true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated page keeps the visibility the user chose.
        outState.putBoolean(STATE_CAPTIONS_VISIBLE, captionsVisible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        titleView = view.findViewById(R.id.title);
        captionView = view.findViewById(R.id.caption);
        titleView.setText(args.getString(ARG_TITLE));
        captionView.setText(args.getString(ARG_CAPTION));
        // No fade at creation; this also applies a flag that showCaptions stored before the views
        // existed.
        showCaptions(captionsVisible, false);

        String photoID = args.getString(ARG_PHOTO_ID);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag must be set before the load starts, because ImageLoadTask shows its result only
        // in a view whose tag equals this path.
        photo.setTag(photoID);
        BitmapDrawable drawable = imageLoader.loadDrawable(photoID, new ImageLoadTask(photo, photoID));
        // On a cache hit, the photo shows at once and the tag is cleared, since no task was
        // started; on a miss, the view stays empty until the task delivers.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // Long-pressing the page opens the activity's context menu.
        registerForContextMenu(view);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true.
     */
    public void showCaptions(boolean visible, boolean animate) {
        captionsVisible = visible;
        // The views are not created yet, so only the flag is kept, and onCreateView applies it.
        if (titleView == null) {
            return;
        }
        for (View view : new View[] {titleView, captionView}) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (animate) {
                // A 300 ms fade, in from transparent when showing and out to transparent when
                // hiding.
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(300);
                view.startAnimation(fade);
            }
        }
    }
}
