/*
 * Gathers the device, app and SDK details that each request class in this package inherits. Each
 * subclass calls this constructor through super(context), so all of these fields are filled once,
 * at construction time. Later changes to battery, network or login state are not seen by an object
 * that already exists. The fields are private with no getters, so nothing in these files reads
 * them back.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

import com.welbedex.sdk.internal.Constant;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.internal.UUIDSP;
import com.welbedex.sdk.utils.BatteryUtil;
import com.welbedex.sdk.utils.ChannelUtil;
import com.welbedex.sdk.utils.CpuUtils;
import com.welbedex.sdk.utils.PackageUtil;
import com.welbedex.sdk.utils.PhoneUtil;

public class CommonParams {
    private String uuid;
    private String gamekey;
    private String gamepkgname;
    private String gamepkgversion;
    private String gamebuildversion;
    private String os;
    private String osversion;
    private String carrier;
    private String devicemodel;
    private String sdkversion;
    private String screensize;
    private String batterylevel;
    private String batterystate;
    private String netstate;
    private String androidid;
    private String imei;
    private String imsi;
    private String devicemanufacturer;
    private String macaddress;
    private String cpuabi;
    private String fenbaoid;

    /**
     * Every value comes from the passed Context, the SDKInstance singleton or the util classes.
     * SDKInstance should therefore hold the game key before any request object is built; otherwise
     * gamekey gets whatever getGameKey returns at that moment.
     */
    public CommonParams(Context context) {
        this.uuid = UUIDSP.getUUID(context);
        this.gamekey = SDKInstance.getInstance().getGameKey();
        this.gamepkgname = context.getPackageName();
        this.gamepkgversion = PackageUtil.getVersionName(context);
        this.gamebuildversion = PackageUtil.getVersionCode(context);
        this.os = Constant.OS;
        this.osversion = PhoneUtil.getOSVersion();
        // The carrier is derived in two steps: the network code is looked up first and then passed
        // to getNetworkCarrier.
        this.carrier = PhoneUtil.getNetworkCarrier(PhoneUtil.getNetworkCode(context));
        this.devicemodel = PhoneUtil.getModel();
        this.sdkversion = PackageUtil.getMetaDataString(context, Constant.SDK_VERSION);
        this.screensize = PhoneUtil.getResolution(context);
        this.batterylevel = BatteryUtil.getLevel(context);
        this.batterystate = BatteryUtil.getStatus(context);
        this.netstate = PhoneUtil.getNetworkType(context);
        this.androidid = PhoneUtil.getAndroidId(context);
        this.imei = PhoneUtil.getIMEI(context, true);
        this.imsi = PhoneUtil.getIMSI(context, true);
        this.devicemanufacturer = PhoneUtil.getManufacturer();
        this.macaddress = PhoneUtil.getMacAddress(context);
        this.cpuabi = CpuUtils.getABI();
        this.fenbaoid = ChannelUtil.getChannel(context, "");
    }
}
