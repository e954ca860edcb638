/*
 * Looks up the state of one top-up through queryMerchantTopUpStatus and gives the generic
 * NomalResponse to a ResponseCallback view. queryTopUpStatus calls onStart2, and each of the four
 * outcomes calls onFinish before onResult or onFailure. The reply is not mapped to a typed status
 * class here, so the view reads whatever the NomalResponse holds.
 */
package com.zenbero.ldd.kuosan.pay.presenter;

import com.zenbero.ldd.kuosan.pay.MerchantToolService;
import com.zenbero.ldd.kuosan.pay.model.req.QueryMerchantTopUpStatusReq;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class QueryMerchantTopUpStatusPresenter extends BasePresenter<ResponseCallback<NomalResponse>> {
    private MerchantToolService payService;

    public QueryMerchantTopUpStatusPresenter(ResponseCallback view) {
        this.view = view;
        payService = RpcService.create(MerchantToolService.class);
    }

    /**
     * Each call issues exactly one request; any repeated polling is left to the caller, and every
     * reply reaches the same view.
     */
    public void queryTopUpStatus(QueryMerchantTopUpStatusReq req) {
        view.onStart2();
        payService.queryMerchantTopUpStatus(req, new RpcCallback<NomalResponse>(NomalResponse.class) {
            @Override
            public void onSuccess(NomalResponse response) {
                view.onFinish();
                view.onResult(response);
            }

            @Override
            public void onFailure(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }

            @Override
            public void onBusinessError(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }

            @Override
            public void onError(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }
        });
    }
}
