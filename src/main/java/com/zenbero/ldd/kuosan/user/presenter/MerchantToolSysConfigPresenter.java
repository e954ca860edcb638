/*
 * Gets the merchant tool system configuration either from the local config store or from the
 * server, converts server replies into an LddConfig and caches them under id 1. loadConfig prefers
 * the cache and calls the server only when nothing is stored; fetchConfig always calls the server.
 * Every successful server reply passes through toLddConfig, which saves the converted config, so
 * after one success loadConfig and getCachedConfig return the cached copy. The activity flag is
 * also written to preferences on each server success.
 */
package com.zenbero.ldd.kuosan.user.presenter;

import com.zenbero.ldd.kuosan.database.helper.dao.ConfigDao;
import com.zenbero.ldd.kuosan.config.store.ConfigDaoImpl;
import com.zenbero.ldd.kuosan.user.MerchantToolApi;
import com.zenbero.ldd.kuosan.user.model.LddConfig;
import com.zenbero.ldd.kuosan.user.model.res.MerchantToolSysConfigRes;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.model.BaseReq;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.PreferenceStore;

/**
 * 配置信息
 */

public class MerchantToolSysConfigPresenter extends BasePresenter {

    private MerchantToolApi api;
    private ConfigDao configStore;

    public MerchantToolSysConfigPresenter(RequestCallback view) {
        this.view = view;
        api = RpcService.create(MerchantToolApi.class);
        configStore = new ConfigDaoImpl(this.view.getContext());
    }

    /**
     * Always asks the server and overwrites the cached config through toLddConfig. It calls
     * neither onStart2 nor onFinish; only onResult or onFailure reaches the view.
     */
    public void fetchConfig(){
        BaseReq req = new BaseReq();
        req.setIdentity(DeviceUtils.buildIdentity(view.getContext()));
        api.getSysConfig(req, new RpcCallback<MerchantToolSysConfigRes>(MerchantToolSysConfigRes.class) {
            @Override
            public void onSuccess(MerchantToolSysConfigRes res) {
                // Written before toLddConfig runs and saves the config, so both hold the reply's
                // flag by the time onResult is reached.
                PreferenceStore.getInstance(view.getContext()).setOpenActive(res.isOpenActive());
                view.onResult(toLddConfig(res));
            }

            @Override
            public void onError(LDDException e) {
                view.onFailure(e.getErrorMsg());
            }

            @Override
            public void onBusinessError(LDDException e) {
                view.onFailure(e.getErrorMsg());
            }
        });
    }

    public void loadConfig(){
        view.onStart2();
        // 先从缓存中去读
        LddConfig config = configStore.getConfig(1);
        // A cached config is returned without contacting the server, so once a config is saved
        // this method keeps returning it; only fetchConfig replaces it.
        if (config == null){
            BaseReq req = new BaseReq();
            req.setIdentity(DeviceUtils.buildIdentity(view.getContext()));
            api.getSysConfig(req, new RpcCallback<MerchantToolSysConfigRes>(MerchantToolSysConfigRes.class) {
                @Override
                public void onSuccess(MerchantToolSysConfigRes res) {
                    view.onFinish();
                    PreferenceStore.getInstance(view.getContext()).setOpenActive(res.isOpenActive());
                    view.onResult(toLddConfig(res));
                }

                @Override
                public void onError(LDDException e) {
                    view.onFinish();
                    view.onFailure(e.getErrorMsg());
                }

                @Override
                public void onBusinessError(LDDException e) {
                    view.onFinish();
                    view.onFailure(e.getErrorMsg());
                }
            });
        }else {
            view.onFinish();
            view.onResult(config);
        }
    }

    /**
     * Reads the same id-1 entry; returns null if no server reply has been saved yet.
     */
    public LddConfig getCachedConfig(){
        return configStore.getConfig(1);
    }

    /**
     * Public and with a side effect: besides building the LddConfig it saves it, replacing the
     * cached id-1 entry. The reply's own id is not copied.
     */
    public LddConfig toLddConfig(MerchantToolSysConfigRes res){
        LddConfig config = new LddConfig();
        config.setId(1);
        config.setAmount(res.getAmount());
        config.setActiveDescription(res.getActiveDescription());
        config.setIsOpenActive(res.isOpenActive());
        config.setRebat(res.getRebat());
        config.setSale(res.getSale());
        config.setBannerDisplayWords(res.getBannerDisplayWords());
        config.setBannerLinkUrl(res.getBannerLinkUrl());
        config.setCardDisplayWords(res.getCardDisplayWords());
        config.setCardLinkUrl(res.getCardLinkUrl());
        config.setGraphicDisplayWords(res.getGraphicDisplayWords());
        config.setGraphicLinkUrl(res.getGraphicLinkUrl());
        config.setWechatDisplayWords(res.getWechatDisplayWords());
        config.setWechatLinkUrl(res.getWechatLinkUrl());
        config.setHeadDisplayWords(res.getHeadDisplayWords());
        config.setHeadLinkUrl(res.getHeadLinkUrl());
        config.setOperateDescription(res.getOperateDescription());
        configStore.saveConfig(config);
        return config;
    }
}
