/*
 * A dialog fragment with a send view and a refresh view. Tapping send notifies the registered
 * listener and swaps send for refresh. Each time it resumes, its window is resized to 250 by 250
 * dp.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.sollevia.js.sulutong.utils.AndroidSystem;

public class SpeechDialog extends DialogFragment {
    public static final String TAG = "SpeechDialog";
    private View mSendView, mRefreshView;
    private OnSendClickListener listener;

    public SpeechDialog() {
    }

    /**
     * Attaches an empty arguments bundle; nothing in the shown code reads from it.
     */
    public static SpeechDialog newInstance() {
        Bundle args = new Bundle();
        SpeechDialog fragment = new SpeechDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the user taps send; without a listener the tap neither notifies anyone
     * nor swaps the views.
     */
    public void setListener(OnSendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_speech, container, false);
        mSendView =view.findViewById(R.id.send);
        mRefreshView = view.findViewById(R.id.refresh);
        mSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSendClick();
                    mSendView.setVisibility(View.GONE);
                    mRefreshView.setVisibility(View.VISIBLE);
                }

            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The size is set in onResume because the dialog's window only exists once the dialog is
        // shown; getDialog() would be null before that.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width =(int) AndroidSystem.dip2px(getActivity(),250f);
        windowParams.height =(int) AndroidSystem.dip2px(getActivity(),250f);
        window.setAttributes(windowParams);
    }

    public interface OnSendClickListener{
        void onSendClick();
    }
}
