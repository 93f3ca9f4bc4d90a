/*
 * Validates a real name and ID card number from the first real-name dialog, then submits them to
 * the server and routes the result. verify runs local checks in a fixed order: name format, ID
 * format, a locally kept list of rejected name/ID pairs, and a five-per-24-hours attempt limit.
 * Only the first failing check shows a toast, and no request is sent. A verified result stores the
 * RealNameInfo and the encrypted name and ID, then opens the phone-binding dialog or the minor
 * alert dialog, or shows a toast. Rejected pairs and attempt timestamps are kept through RecordSP.
 */
package com.welbedex.sdk.login;

import android.app.Activity;
import android.content.Context;

import com.welbedex.sdk.data.local.RealNameInfo;
import com.welbedex.sdk.data.local.UsersLocalDataSource;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.RealNameVerifyParams;
import com.welbedex.sdk.data.remote.res.RealNameVerifyResult;
import com.welbedex.sdk.internal.Constant;
import com.welbedex.sdk.internal.RecordSP;
import com.welbedex.sdk.internal.SDKInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class RealNameVerify_1Presenter implements RealNameVerify_1Contract.Presenter {


    private RealNameVerify_1Contract.View mVerifyView;
    private UsersLocalDataSource mUsersLocalDataSource;

    RealNameVerify_1Presenter(RealNameVerify_1Contract.View verifyView, Context context) {
        mUsersLocalDataSource = UsersLocalDataSource.getInstance(context);
        mVerifyView = verifyView;
    }

    @Override
    public void verify(final Activity activity, final String realName, final String idCardNumber, final int topTipResId, final boolean cancelable) {
        // Checks stop at the first failure, so isLimited only records an attempt once the input is
        // well formed and not already known to be wrong.
        if (!verifyName(realName)) {
            mVerifyView.showToast("名字格式错误");
            return;
        }
        if (!verifyIdCardNumber(idCardNumber)) {
            mVerifyView.showToast("身份证号格式错误");
            return;
        }
        if (isRealNameIncorrectInLocal(activity, realName, idCardNumber)) {
            mVerifyView.showToast("名字或身份证号错误");
            return;
        }
        if (isLimited(activity)) {
            mVerifyView.showToast("您今天实名认证次数已达到上限，请24小时后再尝试");
            return;
        }
        RealNameVerifyParams params = new RealNameVerifyParams(activity);
        // Relies on SDKInstance already holding a user whose token authorises the request.
        params.setToken(SDKInstance.getInstance().getUser().getToken());
        params.setName(realName);
        params.setIdCardNum(idCardNumber);
        params.setIdCardType(Constant.ID_CARD_TYPE_MAINLAND_CHINA);
        ActionCenter.toVerifyRealName(params, new ActionCenter.ResultCallback<RealNameVerifyResult>() {
            @Override
            public void onSuccess(RealNameVerifyResult result) {
                if (result.getCode() == Constant.ResponseCode_Success) {
                    // RealNameInfo is stored even when the server says the pair is not verified,
                    // so SDKInstance reflects the latest response either way.
                    RealNameInfo info = new RealNameInfo(realName, idCardNumber);
                    info.setVerified(result.isVerified());
                    info.setAge(result.getAge());
                    info.setMinor(result.isMinor());
                    info.setReachRechargeThreshold(result.isReachRechargeThreshold());
                    SDKInstance.getInstance().setRealNameInfo(info);

                    if (result.isVerified()) {
                        // The verified name and ID are saved encrypted and the cached flag is set
                        // before choosing which follow-up UI to show.
                        RecordSP.putStringWithEncrypt(activity, RecordSP.KEY_REAL_NAME, realName);
                        RecordSP.putStringWithEncrypt(activity, RecordSP.KEY_ID_CARD_NUMBER, idCardNumber);
                        SDKInstance.getInstance().setRealNameCached(true);

                        // Game settings decide the next step: phone binding takes priority, and
                        // the minor alert or success toast is then left to
                        // RealNameVerify_2Presenter after binding.
                        if (SDKInstance.getInstance().getGameRealNameSettings().isShowBindPhone()) {
                            // 显示绑定手机页面
                            showBindPhoneUi(activity, topTipResId, cancelable);
                        } else {
                            if (result.isMinor()) {
                                // 显示防沉迷弹窗
                                showMinorAlertDialog(activity);
                            } else {
                                // toast提示认证成功
                                mVerifyView.showToastAtCenter("实名认证成功");
                            }
                        }
                        // This first dialog closes in every verified branch, including when the
                        // bind-phone dialog was just opened on top of it.
                        mVerifyView.dismissDialog();
                    } else {
                        mVerifyView.showToast("名字或身份证号错误");
                        // Remembering the pair lets isRealNameIncorrectInLocal reject the same
                        // input next time without a request.
                        addIncorrectRealNameInfo(activity, realName, idCardNumber);
                    }
                } else {
                    // Besides the explicit not-verified flag, this dedicated fail code also counts
                    // as a wrong pair; any other code only shows the server message.
                    if (result.getCode() == Constant.ResponseCode_Fail_RealNameVerify) {
                        mVerifyView.showToast("身份证号码或姓名有误");
                        addIncorrectRealNameInfo(activity, realName, idCardNumber);
                    } else {
                        mVerifyView.showToast(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                mVerifyView.showToast(msg);
            }
        });
        // Called right after ActionCenter.toVerifyRealName, outside the callback, so it runs once
        // per submission that passed the local checks, whatever the outcome.
        SDKInstance.getInstance().reportCommonEvent(Constant.COMMON_EVENT_SUBMIT_AUTH, "提交实名认证记录");
    }

    private void showBindPhoneUi(Activity activity, int topTipResId, boolean cancelable) {
        // Looks up the dialog by tag so one already attached under this tag is reused instead of
        // adding another.
        RealNameVerify_2DialogFragment rnv2Dialog =
                (RealNameVerify_2DialogFragment) activity.getFragmentManager().findFragmentByTag(RealNameVerify_2DialogFragment.TAG);
        if (rnv2Dialog == null) {
            rnv2Dialog = RealNameVerify_2DialogFragment.newInstance(topTipResId, cancelable);
            rnv2Dialog.show(activity.getFragmentManager(), RealNameVerify_2DialogFragment.TAG);
        }
    }

    private void showMinorAlertDialog(Activity activity) {
        RealNameVerify_3DialogFragment rnv3Dialog =
                (RealNameVerify_3DialogFragment) activity.getFragmentManager().findFragmentByTag(RealNameVerify_3DialogFragment.TAG);
        if (rnv3Dialog == null) {
            rnv3Dialog = RealNameVerify_3DialogFragment.newInstance();
            rnv3Dialog.show(activity.getFragmentManager(), RealNameVerify_3DialogFragment.TAG);
        }
    }

    /**
     * Requires more than one character and at least one ideograph in the U+4E00 to U+9FA5 range
     * anywhere in the string; e.g. "Li" fails for lacking an ideograph, and a single ideograph
     * fails the length check.
     */
    private boolean verifyName(String realName) {
        String regx = ".*[\\u4e00-\\u9fa5]+.*";
        return realName.length() > 1 && Pattern.matches(regx, realName);
    }

    /**
     * Accepts the 15-digit form, or 17 digits followed by a digit, x or X (18 characters); only
     * the shape is checked, not the check digit.
     */
    private boolean verifyIdCardNumber(String idCardNumber) {
        String regx = "^\\d{15}$";
        String regx1 = "^\\d{17}[\\dxX]$";
        return Pattern.matches(regx, idCardNumber) || Pattern.matches(regx1, idCardNumber);
    }

    // 记录时间段内，验证次数上限
    private boolean isLimited(Context context) {
        // Keeps up to five attempt timestamps in milliseconds as strings; every call that reaches
        // here records one, whether or not it is then limited.
        Set<String> verifyRealNameTimesStrSet = RecordSP.getStringSet(context, RecordSP.KEY_VERIFY_REAL_NAME_TIMES);
        if (verifyRealNameTimesStrSet == null) {
            verifyRealNameTimesStrSet = new HashSet<>();
        }
        int srcSize = verifyRealNameTimesStrSet.size();
        // With fewer than five stored attempts the limit cannot be hit, so the first five attempts
        // pass.
        if (srcSize < 5) {
            // Copies before adding so the set RecordSP returned is not modified in place.
            verifyRealNameTimesStrSet = new HashSet<>(verifyRealNameTimesStrSet);
            verifyRealNameTimesStrSet.add(String.valueOf(System.currentTimeMillis()));
            RecordSP.putStringSet(context, RecordSP.KEY_VERIFY_REAL_NAME_TIMES, verifyRealNameTimesStrSet);
            return false;
        } else {
            boolean isLimited = false;

            List<String> verifyRealNameTimesStrList = new ArrayList<>(verifyRealNameTimesStrSet);
            // Timestamps are sorted as strings; this matches numeric order while they all have the
            // same number of digits.
            Collections.sort(verifyRealNameTimesStrList); // 升序
            // 保留最近五条记录
            int listSize = verifyRealNameTimesStrList.size();
            // Normally exactly five are stored; the trim only matters if more were ever saved.
            if (listSize > 5) {
                verifyRealNameTimesStrList = verifyRealNameTimesStrList.subList(listSize - 5, listSize);
            }
            // 获取最远记录
            long farRecord = Long.parseLong(verifyRealNameTimesStrList.get(0));

            // 获取当前时间
            long timeNow = System.currentTimeMillis();
            verifyRealNameTimesStrList.add(String.valueOf(timeNow)); // 新增一条记录
            // Appending now and dropping the oldest keeps the window at five entries.
            verifyRealNameTimesStrList.remove(0); // 保留最近五条记录

            // 保存结果
            Set<String> dst = new HashSet<>(verifyRealNameTimesStrList);
            RecordSP.putStringSet(context, RecordSP.KEY_VERIFY_REAL_NAME_TIMES, dst);
            // Limited when the oldest of the last five attempts is under 86,400,000 ms (24 hours)
            // old. Example: attempts at hours 0, 1, 2, 3 and 4 make a sixth at hour 5 see oldest
            // 0; 5 h < 24 h, so it is refused, yet the stored set becomes hours 1 to 5.
            if (timeNow - farRecord < 1000 * 60 * 60 * 24) {
                isLimited = true;
            }
            return isLimited;
        }
    }

    private boolean isRealNameIncorrectInLocal(Context context, String realName, String idCardNumber) {
        // Stored records are "timestamp|name+id", so the part after the bar is compared with the
        // same concatenation that addIncorrectRealNameInfo writes.
        String realNameInfo = realName + idCardNumber;

        Set<String> incorrectRealNameInfo = RecordSP.getStringSet(context, RecordSP.KEY_INCORRECT_REAL_NAME_INFO);
        // No stored set means no pair has been rejected yet.
        if (incorrectRealNameInfo == null) {
            return false;
        }
        for (String record : incorrectRealNameInfo) {
            String[] items = record.split("\\|");
            if (items[1].equals(realNameInfo)) {
                return true;
            }
        }
        return false;
    }

    private void addIncorrectRealNameInfo(Context context, String realName, String idCardNumber) {
        long timestamp = System.currentTimeMillis();
        String realNameInfo = realName + idCardNumber;
        String record = timestamp + "|" + realNameInfo;

        Set<String> src = RecordSP.getStringSet(context, RecordSP.KEY_INCORRECT_REAL_NAME_INFO);
        Set<String> dst;
        if (src == null) {
            dst = new HashSet<>();
            dst.add(record);
        } else {
            // Caps the list at 20: with 20 or more stored, all are parsed and sorted by timestamp,
            // the earliest is dropped and the new record added, so 20 records become 19 plus the
            // new one.
            if (src.size() >= 20) {
                Map<Long, String> map = new HashMap<>();
                for (String value : src) {
                    String[] items = value.split("\\|");
                    map.put(Long.parseLong(items[0]), items[1]);
                }
                // 获取所有时间，并按升序排列
                List<Long> timestampList = new ArrayList<>(map.keySet());
                Collections.sort(timestampList);
                // 重新拼装记录，丢弃最早的一条记录
                dst = new HashSet<>();
                for (int i = 1; i < timestampList.size(); i++) {
                    long t = timestampList.get(i);
                    String c = map.get(t);
                    dst.add(t + "|" + c);
                }
                // 添加新记录
                dst.add(record);
            } else {
                dst = new HashSet<>(src);
                dst.add(record);
            }
        }

        RecordSP.putStringSet(context, RecordSP.KEY_INCORRECT_REAL_NAME_INFO, dst);
    }
}
