/*
 * Empty presenter for the minor alert step; its contract declares no methods.
 */
package com.welbedex.sdk.login;

public class RealNameVerify_3Presenter implements RealNameVerify_3Contract.Presenter {
}
