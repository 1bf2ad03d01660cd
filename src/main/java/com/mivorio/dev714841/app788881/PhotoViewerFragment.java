package com.mivorio.dev714841.app788881;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captions_shown";

    private PhotoViewerHelper captionSource;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsShown, PhotoViewerHelper captionSource) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        fragment.captionSource = captionSource;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (captionSource == null) {
            // A page restored by the fragment manager was not built by newInstance.
            captionSource = PhotoViewerHelper.from(getActivity());
        }
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = page.findViewById(R.id.photo);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_ASSET_PATH))).into(photo);
        getActivity().registerForContextMenu(photo);
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = page.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        captionView.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionView = null;
    }

    /**
     * Shows or hides the caption; toggled from the options menu, it fades in or out.
     */
    public void setCaptionVisible(boolean visible, boolean fromOptionsMenu) {
        // Kept in the arguments, which the pager saves with the page.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
        if (captionView == null) {
            return;
        }
        if (visible) {
            captionView.setVisibility(View.VISIBLE);
        }
        if (fromOptionsMenu && captionSource != null) {
            // The fade out still draws after the caption is gone, since the view keeps its animation.
            new AnimationStarter(captionView, captionSource.getCaptionAnimation(visible)).run();
        }
        if (!visible) {
            captionView.setVisibility(View.GONE);
        }
    }
}
