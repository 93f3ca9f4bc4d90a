/*
 * Empty View and Presenter contract for the minor alert dialog step.
 */
package com.welbedex.sdk.login;

public interface RealNameVerify_3Contract {
    interface View {
    }

    interface Presenter {
    }
}
