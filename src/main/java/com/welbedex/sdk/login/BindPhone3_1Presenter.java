/*
 * Holds the account and password for the first bind-phone step. setup keeps no reference to the
 * instance; the view holds it through setPresenter. bind passes the credentials on to the
 * code-entry step and then closes this dialog.
 */
package com.welbedex.sdk.login;

public class BindPhone3_1Presenter implements BindPhone3_1Contract.Presenter {

    private final BindPhone3_1Contract.View mBindPhoneView;

    private String mAccount;

    private String mPassword;

    public static void setup(String account, String password, BindPhone3_1Contract.View view) {
        new BindPhone3_1Presenter(account, password, view);
    }

    private BindPhone3_1Presenter(String account, String password, BindPhone3_1Contract.View view) {
        mAccount = account;
        mPassword = password;
        mBindPhoneView = view;
        mBindPhoneView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void bind() {
        // The next dialog is opened first, while this fragment is still attached and can reach its
        // fragment manager.
        mBindPhoneView.showBindPhoneUi(mAccount, mPassword);
        mBindPhoneView.dismissDialog();
    }

}
