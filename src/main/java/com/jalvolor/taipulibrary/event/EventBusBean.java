/*
 * Untyped event: receivers switch on type and cast data to match it.
 */
package com.jalvolor.taipulibrary.event;

/**
 * EventBus payload: type picks the action, data carries its object.
 */
public class EventBusBean {

    public int type;
    public Object data;

}
