// Stand-in for the Huawei update SDK's upgrade info: not served on Maven Central and needs HMS Core on a device; never made here, as no update is found.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
