package com.zenbero.ldd.kuosan.user.rpc.response;

import java.io.Serializable;

/**
 * Reply to an SMS code request; nothing in it is read, success alone matters.
 */
public class CheckCodeResponse implements Serializable {
}
