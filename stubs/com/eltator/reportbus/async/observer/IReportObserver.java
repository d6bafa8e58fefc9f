/*
 * Part of the analytics bus stand-in (outside code that cannot be had): hears what the bus sent
 * and the heartbeat replies.
 */
package com.eltator.reportbus.async.observer;

public interface IReportObserver {
    void onDataArrived(String requestData);

    void onHeartArrived(String heartJson);
}
