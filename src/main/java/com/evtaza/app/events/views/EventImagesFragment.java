/*
 * Full-screen dialog fragment that lists an event's image URLs in a single-column grid and shows a
 * tapped image in a separate popup. newInstance stores the URL list and event name in the
 * arguments, and onCreate reads them back. onCreateView hands the list to the adapter, and the
 * adapter calls viewImage when an image is tapped. The popup Dialog is built on the first tap and
 * reused afterwards. onResume sets the toolbar title from the event name, and onDestroy dismisses
 * the popup and drops its references.
 */
package com.evtaza.app.events.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.events.adapters.EventImagesAdapter;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventImagesFragment extends DialogFragment implements EventImagesAdapter.OnEventImagesAdapterInteractionListener {
    /**
     * Starts as an empty list, so the adapter gets a list even when no arguments were set.
     */
    private List<String> imagesList = new ArrayList<>();

    /**
     * Created on the first viewImage call, reused for later taps, and set to null in onDestroy.
     */
    private Dialog mImagePopupWindow;
    /**
     * Image view inside the popup, assigned in initPopUpWindow and used as Picasso's target.
     */
    private ImageView imageView;
    private String eventName;

    public static final String TAG = EventImagesFragment.class.getName();

    public EventImagesFragment() {
        // Required empty public constructor
    }

    /**
     * The cast to Serializable requires the caller's list to be serializable (an ArrayList is).
     * Otherwise the cast throws ClassCastException.
     */
    public static EventImagesFragment newInstance(List<String> eventImages, String eventName) {
        EventImagesFragment fragment = new EventImagesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", (Serializable) eventImages);
        bundle.putString("eventName", eventName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast that reads back the list stored by newInstance.
            imagesList = (List<String>) getArguments().getSerializable("images");
            eventName = getArguments().getString("eventName");
        }
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Runs in onStart, after the dialog window exists, and stretches the window to the
            // full screen in both directions.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.event_images_fragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.event_images_list);
        EventImagesAdapter adapter = new EventImagesAdapter(this);
        adapter.setUrlList(imagesList);
        // A span count of 1 puts one image on each row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        return view;
    }

    /**
     * Does nothing if no image has ever been opened, because the popup is only created on the
     * first tap.
     */
    public void dismissVoiceScriptPopUpView() {
        if (mImagePopupWindow != null) {
            mImagePopupWindow.dismiss();
        }
    }


    /**
     * Builds the popup on first use, loads the image into its view, then shows it. Each later call
     * reuses the same Dialog and view.
     */
    public void showVoiceScriptPopUpView(String imageUrl) {
        if (mImagePopupWindow == null) {
            initPopUpWindow();
        }
        setImage(imageUrl, imageView, R.id.event_image);
        mImagePopupWindow.show();
    }

    /**
     * A non-null URL is loaded from the network. A null URL loads defaultImage as a resource
     * instead. Both paths fit and center-crop the image into the view and show the progress
     * animation as a placeholder.
     */
    public void setImage(String imageUrl, ImageView imageView, int defaultImage) {
        if (imageUrl != null) {
            Picasso.get().load(imageUrl).fit().centerCrop().placeholder(R.drawable.progress_animation).into(imageView);
        } else {
            Picasso.get().load(defaultImage).fit().centerCrop().placeholder(R.drawable.progress_animation).into(imageView);
        }
    }

    private void initPopUpWindow() {
        LayoutInflater layoutInflater = (LayoutInflater)
                getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the Dialog becomes its parent in setContentView.
        View popupView = layoutInflater.inflate(R.layout.dialog_image_popup, null, false);
        popupView.setFitsSystemWindows(true);
        popupView.setBackgroundColor(getResources().getColor(R.color.transparent));
        ImageView imageView_close = popupView.findViewById(R.id.imageView_close);

        mImagePopupWindow = new Dialog(getContext());

        mImagePopupWindow.setContentView(popupView, new ViewGroup.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        mImagePopupWindow.setCancelable(true);
        // The back key closes the popup but a touch outside it does not. The close icon below is
        // the other way to dismiss it.
        mImagePopupWindow.setCanceledOnTouchOutside(false);
        imageView = popupView.findViewById(R.id.imageView);
        mImagePopupWindow.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Makes the popup fill the screen width while its height wraps the image.
        mImagePopupWindow.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImagePopupWindow.dismiss();
            }
        });
        mImagePopupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }

    @Override
    public void viewImage(String imageUrl) {
        showVoiceScriptPopUpView(imageUrl);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        // Dismisses the popup before its references are dropped, so its window does not stay on
        // screen after the fragment is gone.
        dismissVoiceScriptPopUpView();
        mImagePopupWindow = null;
        imageView = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        // For example, an event named "Gala" gives the title "Gala" followed by a space and the
        // images string.
        toolbar.setTitle(eventName + " " + getString(R.string.images));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Closes the whole dialog fragment, not only the image popup.
                    dismiss();
                }
            }
        });
    }

    @Override
    public int getTheme() {
        // The base dialog is created with the theme returned here, so this style is used rather
        // than the one passed to setStyle in onCreate.
        return R.style.AppTheme_NoActionBar_FullScreenDialog;
    }
}
