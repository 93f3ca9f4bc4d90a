/*
 * Shows the minor alert dialog, which both real-name presenters open by TAG when a verified minor
 * finishes the flow. Its back2game view only dismisses it, and newInstance attaches an empty
 * argument bundle.
 */
package com.welbedex.sdk.login;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbedex.sdk.R;

public class RealNameVerify_3DialogFragment extends DialogFragment implements RealNameVerify_3Contract.View {

    public static final String TAG = "RealNameVerify_3DialogFragment";

    public static RealNameVerify_3DialogFragment newInstance() {
        Bundle args = new Bundle();
        RealNameVerify_3DialogFragment fragment = new RealNameVerify_3DialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.cx_dialog_fragment_real_name_verify_3, container);

        // Closing is the only interaction this dialog wires up.
        View close = rootView.findViewById(R.id.back2game);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

}
