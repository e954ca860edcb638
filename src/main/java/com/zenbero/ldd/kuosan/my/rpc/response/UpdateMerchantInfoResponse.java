package com.zenbero.ldd.kuosan.my.rpc.response;

import java.io.Serializable;

/**
 * Reply to a merchant info update; nothing in it is read, success alone matters.
 */
public class UpdateMerchantInfoResponse implements Serializable {
}
