/*
 * Adds this module's BoughtService implementation to the shared PDRouter on registered and removes
 * it on unregistered. Both use the interface's simple name as the key, so lookups must use that
 * same name.
 */
package com.zenvedex.mobile.bought.api;

import cn.britenor.provider.IApplicationLike;
import cn.britenor.provider.PDRouter;
import cn.britenor.provider.service.BoughtService;

public class BoughtApplicationLike implements IApplicationLike {
    PDRouter pdRouter = PDRouter.instance;

    @Override
    public void registered() {
        pdRouter.addService(BoughtService.class.getSimpleName(),new BoughtServiceImp());
    }

    @Override
    public void unregistered() {
        pdRouter.removeService(BoughtService.class.getSimpleName());
    }
}
