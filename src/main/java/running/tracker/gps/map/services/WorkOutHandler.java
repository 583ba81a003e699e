/*
 * Runs a self-repeating loop on message 1 that, while the service is paused, advances a simulated
 * location and feeds it through the service's logLocation. The first position is taken from
 * LocationFilter's latest location. Each round re-posts a copy of the message delayed by arg1 ms,
 * and the loop stops once the pause flag is cleared.
 */
package running.tracker.gps.map.services;

import android.os.Handler;
import android.os.Message;

import running.tracker.gps.map.utils.SimulationHelper;

import unnamed.LocationFilter;

class WorkOutHandler extends Handler {

    final WorkOutService service;

    WorkOutHandler(WorkOutService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (service.isPaused) {
                    if (service.lastLocation == null) {
                        service.lastLocation = LocationFilter.getInstance().getLatestLocation();
                    }
                    service.lastLocation = SimulationHelper.simulateLocation(service.lastLocation, false);
                    service.logLocation(service.lastLocation);
                    // A fresh Message is built because the Looper recycles msg after handleMessage
                    // returns; arg1 carries the period so every round keeps the same delay.
                    Message msgSend = new Message();
                    msgSend.arg1 = msg.arg1;
                    msgSend.what = msg.what;
                    service.handler.sendMessageDelayed(msgSend, (long) msg.arg1);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
