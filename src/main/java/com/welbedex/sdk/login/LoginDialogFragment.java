/*
 * Shows the login dialog: username and password fields, a dropdown of stored accounts, a
 * password-visibility toggle and buttons for login, password recovery, phone sign-up and quick
 * sign-up. Every button forwards to the presenter given through setPresenter, which must arrive
 * before the view is built; a dialog recreated without one closes itself in onResume. The
 * presenter drives the view back through the contract methods, such as filling the dropdown
 * adapter and showing the popup under the username field. Moving to recovery or sign-up reuses or
 * opens the other dialog by tag and attaches a new presenter sharing this presenter's local data
 * source.
 */
package com.welbedex.sdk.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.sdk.R;
import com.welbedex.sdk.data.local.GameRealNameSettings;
import com.welbedex.sdk.data.local.UserEntity;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class LoginDialogFragment extends DialogFragment implements LoginContract.View {

    /**
     * Built once in onCreate; anchored and styled in onCreateView because the anchor field only
     * exists then.
     */
    private ListPopupWindow mListPopupWindow;
    private EditText mUsername, mPassword;
    private ImageView mArrow;

    private LoginContract.Presenter mPresenter;
    private UsernameAdapter mListAdapter;

    public static LoginDialogFragment newInstance() {
        return new LoginDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty so the popup has a valid adapter before users load. mItemListener is a
        // field initialised at construction, so it is already set here although declared further
        // down.
        mListAdapter = new UsernameAdapter(new ArrayList<UserEntity>(0), mItemListener);
        mListPopupWindow = new ListPopupWindow(getActivity());
        mListPopupWindow.setAdapter(mListAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Window feature and background are set before the dialog's content is set, which
        // requestWindowFeature requires. Touching outside does not close the dialog; back still
        // cancels it and reaches onCancel.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        View root = inflater.inflate(R.layout.cx_dialog_fragment_login, container);

        mUsername = root.findViewById(R.id.username);
        mPassword = root.findViewById(R.id.password);

        mListPopupWindow.setBackgroundDrawable(null);
        mListPopupWindow.setAnchorView(mUsername);
        // Offset in pixels below the username field.
        mListPopupWindow.setVerticalOffset(36);
        // Modal: the popup takes touches and closes when the user taps outside it.
        mListPopupWindow.setModal(true);

        mArrow = root.findViewById(R.id.arrow);
        mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openSelection();
            }
        });

        // A dialog recreated by the system has no presenter; onResume closes it.
        if (mPresenter != null) {
            mPresenter.loadUsers();
        }

        CheckBox eye = root.findViewById(R.id.eye);
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching the input type shows or hides the typed characters.
                if (isChecked) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // Presenter calls get the application context, which is not tied to this activity's life
        // cycle.
        final Context context = getActivity().getApplicationContext();
        root.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = mUsername.getText().toString();
                String password = mPassword.getText().toString();

                mPresenter.login(context, username, password);
            }
        });

        root.findViewById(R.id.findPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.resetPassword(context);
            }
        });

        root.findViewById(R.id.phoneSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.phoneSignUp(context);
            }
        });

        TextView speedSignUp = root.findViewById(R.id.speedSignUp);
        GameRealNameSettings settings = SDKInstance.getInstance().getGameRealNameSettings();
        // Quick sign-up and its divider are hidden only when all four hold: verification is shown,
        // the verify time setting equals 1, an account is cached and no real-name state is cached.
        // If any one fails, the button stays and is wired to the presenter.
        if (settings.isShowVerify()
                && settings.getVerifyTime() == 1
                && SDKInstance.getInstance().isAccountCached()
                && !SDKInstance.getInstance().isRealNameCached()) {
            speedSignUp.setVisibility(View.GONE);
            root.findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            speedSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.speedSignUp(context);
                }
            });
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreated by the system (rotation, process restore), the dialog has no presenter and
        // its flow is gone: it closes.
        if (mPresenter == null) {
            dismiss();
            return;
        }
        mPresenter.start();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The presenter decides which screen follows a cancel.
        mPresenter.notifyDialogCancel();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showArrow() {
        mArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideArrow() {
        mArrow.setVisibility(View.GONE);
    }

    @Override
    public void showUsernameDropdownList(List<UserEntity> users) {
        mListAdapter.replaceData(users);
        mListPopupWindow.show();
        // Divider is set after show because a ListPopupWindow has no list view until it is shown.
        mListPopupWindow.getListView().setDivider(new ColorDrawable(0xBBFFFFFF));
        mListPopupWindow.getListView().setDividerHeight(1);
    }

    @Override
    public void hideUsernameDropdownList() {
        mListPopupWindow.dismiss();
    }

    @Override
    public void refillUsernameList(List<UserEntity> users) {
        mListAdapter.replaceData(users);
    }

    @Override
    public void fillLoginUi(final String username, String password) {
        mUsername.setText(username);
        mPassword.setText(password);
    }

    @Override
    public void showResetPasswordUi() {
        FragmentManager fragmentManager = getFragmentManager();

        // Looks up an open dialog by tag so repeated taps do not stack a second one; setup runs
        // either way and gives that dialog a fresh presenter on the same data source.
        ForgotPassword2_1DialogFragment dialogFragment = (ForgotPassword2_1DialogFragment) fragmentManager.findFragmentByTag("ForgotPassword2_1Dialog");
        if (dialogFragment == null) {
            dialogFragment = ForgotPassword2_1DialogFragment.newInstance();
            dialogFragment.show(fragmentManager, "ForgotPassword2_1Dialog");
        }

        ForgotPassword2_1Presenter.setup(mPresenter.getDataSource(), dialogFragment);
    }

    @Override
    public void showSignUpUi() {
        FragmentManager fragmentManager = getFragmentManager();

        // Same tag-based reuse as showResetPasswordUi.
        SignUpDialogFragment dialogFragment = (SignUpDialogFragment) fragmentManager.findFragmentByTag("SignUpDialog");
        if (dialogFragment == null) {
            dialogFragment = SignUpDialogFragment.newInstance();
            dialogFragment.show(fragmentManager, "SignUpDialog");
        }

        SignUpPresenter.setup(mPresenter.getDataSource(), dialogFragment);
    }

    @Override
    public void showToastAtCenter(String toast) {
        // Toasts are skipped once the fragment is detached and getActivity returns null.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Uses the custom toast, centred, where showToast uses the standard toast position.
        CustomToast customToast = CustomToast.makeText(activity.getApplicationContext(), toast, Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }

    @Override
    public void showToast(String toast) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAccountInfo(String username, String password) {
        // Shows the account and password in a separate dialog built on the activity.
        BackupInfoDialog backupInfoDialog = new BackupInfoDialog(getActivity(), username, password);
        backupInfoDialog.show();
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    /**
     * Keeps the list it is given, not a copy, and rebinds both click listeners on every getView,
     * so a recycled row always acts on the user now at its position.
     */
    private static class UsernameAdapter extends BaseAdapter {

        private List<UserEntity> mUsers;
        private UsernameItemListener mItemListener;

        UsernameAdapter(List<UserEntity> users, UsernameItemListener listener) {
            mUsers = users;
            mItemListener = listener;
        }

        void replaceData(List<UserEntity> users) {
            mUsers = users;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mUsers.size();
        }

        @Override
        public UserEntity getItem(int i) {
            return mUsers.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are positions, so they change when replaceData reorders the list.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.cx_spinner_dropdown_item_username, viewGroup, false);
            }

            final UserEntity user = getItem(i);

            TextView usernameView = view.findViewById(R.id.username);

            usernameView.setText(user.getUsername());

            view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemListener.onDeleteUsernameClick(user);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemListener.onUsernameClick(user);
                }
            });
            return view;
        }
    }

    /**
     * Bridges row clicks to the presenter: tapping a row switches the current user, the delete
     * icon removes that stored user.
     */
    UsernameItemListener mItemListener = new UsernameItemListener() {
        @Override
        public void onUsernameClick(UserEntity requestedItem) {
            mPresenter.changeCurrentUser(requestedItem);
        }

        @Override
        public void onDeleteUsernameClick(UserEntity requestedItem) {
            mPresenter.deleteUser(requestedItem);
        }
    };

    /**
     * Lets the static adapter report row clicks without holding the fragment or presenter.
     */
    public interface UsernameItemListener {
        void onUsernameClick(UserEntity requestedItem);

        void onDeleteUsernameClick(UserEntity requestedItem);
    }
}
