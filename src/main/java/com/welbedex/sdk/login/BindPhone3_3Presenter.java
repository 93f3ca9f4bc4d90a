/*
 * Holds the credentials for the bind-failure step. bind reopens code entry with them and then
 * closes this dialog; cancel only closes it.
 */
package com.welbedex.sdk.login;

public class BindPhone3_3Presenter implements BindPhone3_3Contract.Presenter {

    private final BindPhone3_3Contract.View mBindPhoneView;

    private String mAccount;

    private String mPassword;

    public static void setup(String account, String password, BindPhone3_3Contract.View view) {
        new BindPhone3_3Presenter(account, password, view);
    }

    private BindPhone3_3Presenter(String account, String password, BindPhone3_3Contract.View view) {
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
        // Opening the next dialog first keeps this fragment attached while its fragment manager is
        // used.
        mBindPhoneView.showBindPhoneUi(mAccount, mPassword);
        mBindPhoneView.dismissDialog();
    }

    @Override
    public void cancel() {
        mBindPhoneView.dismissDialog();
    }

}
