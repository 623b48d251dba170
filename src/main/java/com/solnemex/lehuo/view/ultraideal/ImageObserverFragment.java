/*
 * Shows one image, given by URL, in a view wrapped by an ImageViewerAttacher. newInstance puts the
 * URL into the arguments, onCreate reads it back, onCreateView inflates the layout and wires the
 * attacher's tap and long-press handlers, and onActivityCreated starts the progress spinner and
 * the load. A tap on the image finishes the host activity. A long press is passed to the outside
 * listener only after the load callback has fired.
 */
package com.solnemex.lehuo.view.ultraideal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.view.ultraideal.imageviewer.ImageViewerAttacher;

public class ImageObserverFragment extends Fragment {
    private UnifiedImageView _imageView;
    private static final String ARGS_URL = "ARGS_URL";
    private String _imageUrl;
    private View.OnLongClickListener _onLongClickListener;
    private ImageViewerAttacher _attacher;
    private View _viewProgress;
    private boolean _isLoaded = false;

    /**
     * Passing the URL through the arguments Bundle lets onCreate read it again when the system
     * recreates the fragment.
     */
    public static ImageObserverFragment newInstance(String url) {
        ImageObserverFragment fragment = new ImageObserverFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL stays null, and that null is still passed to setImageUrl
        // later.
        _imageUrl = getArguments() != null ? getArguments().getString(ARGS_URL)
                : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_observer_fragment, container,
                false);
        _imageView = (UnifiedImageView) v
                .findViewById(R.id.imageImageObserverFragment);

        _attacher = new ImageViewerAttacher(_imageView);
        _attacher
                .setOnImageTapListener(new ImageViewerAttacher.OnImageTapListener() {
                    @Override
                    public void onImageTap(View view, float x, float y) {
                        // A single tap closes the whole host activity, not just this fragment.
                        getActivity().finish();
                    }
                });
        _attacher.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // _isLoaded is set by the load callback whether or not the load succeeded, so a
                // long press before that callback is ignored; returning false leaves the event
                // unconsumed either way.
                if (_isLoaded && _onLongClickListener != null) {
                    _onLongClickListener.onLongClick(v);
                }
                return false;
            }
        });


        _viewProgress = v.findViewById(R.id.viewImageObserverFragmentProgress);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The listener is attached before setImageUrl is called, so a load that finishes
        // immediately still hides the spinner.
        _imageView.setOnLoadedListener(new UnifiedImageView.OnLoadedListener() {
            @Override
            public void onLoaded(UnifiedImageView view, boolean succesed) {
                _isLoaded = true;
                _viewProgress.clearAnimation();
                _viewProgress.setVisibility(View.GONE);

                // The attacher is refreshed only when the load succeeded.
                if (succesed) {
                    _attacher.update();
                }
            }
        });

        _viewProgress.setVisibility(View.VISIBLE);
        GakkiAnimations.startRotate(_viewProgress);

        _imageView.setImageUrl(_imageUrl, UnifiedImageView.TYPE_ORIGINAL, 1);
        Log.e("net", "ImageObserverFragment:" + _imageUrl);

    }

    /**
     * Can be set before or after the view exists, because the wrapped long-press handler reads
     * this field at the time of the press.
     */
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        _onLongClickListener = listener;
    }
}
