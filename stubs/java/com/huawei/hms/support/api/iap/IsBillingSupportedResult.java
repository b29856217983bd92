// Stand-in for a Huawei IAP result: not served on Maven Central and needs HMS Core on a device; never delivered here, as every IAP call fails.
package com.huawei.hms.support.api.iap;

public class IsBillingSupportedResult {
}
