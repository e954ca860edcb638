/*
 * Immutable event object carrying one int state, fixed at construction and read back through its
 * getter.
 */
package com.zenbero.ldd.kuosan.model.event;

/**
 * 个人信息变更事件，state为0表示已保存
 */
public class PersonInfoEvent {

    private int state;

    public PersonInfoEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
