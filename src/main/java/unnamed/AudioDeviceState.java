/*
 * Tracks the current audio device id and the one it replaced, so a caller can tell whether a
 * listed device took part in the latest switch. updateDevice records a change only when the id
 * differs. It keeps the old id as the previous one only if the old device was eligible.
 * consumeIfListed matches against either id and clears the previous id on a match, and resetDevice
 * starts again from one device.
 */
package unnamed;

import android.media.AudioDeviceInfo;

import java.util.List;

public final class AudioDeviceState {
    public boolean lastIsOutput;
    public Object previousDeviceId;
    public Object currentDeviceId;
    public boolean pendingRoute;

    /**
     * Matches if either the current or the previous id is in the list. Only the previous id is
     * consumed, so the current id can still match on later calls.
     */
    public final boolean consumeIfListed(List<Integer> list) {
        Integer num = (Integer) this.currentDeviceId;
        boolean matched = true;
        if (num == null || !list.contains(num.intValue())) {
            Integer num2 = (Integer) this.previousDeviceId;
            if (!(num2 != null && list.contains(num2.intValue()))) {
                matched = false;
            }
        }
        if (matched) {
            this.previousDeviceId = null;
        }
        return matched;
    }

    public final void updateDevice(AudioDeviceInfo output) {
        Integer idValue = output != null ? Integer.valueOf(output.getId()) : null;
        boolean eligible = output != null && WaiterState.isEligibleType(output.getType());
        // A null device leaves every field untouched.
        if (idValue != null) {
            int id = idValue.intValue();
            Integer num = (Integer) this.currentDeviceId;
            if (num == null || id != num.intValue()) {
                // Example: with current 5 marked eligible, device 7 arriving sets previous to 5
                // and current to 7. If 5 had been ineligible, previous would become null.
                this.previousDeviceId = this.lastIsOutput ? (Integer) this.currentDeviceId : null;
                this.currentDeviceId = idValue;
                this.lastIsOutput = eligible;
            }
        }
    }

    public final void resetDevice(AudioDeviceInfo output) {
        Integer idValue = output != null ? Integer.valueOf(output.getId()) : null;
        boolean eligible = output != null && WaiterState.isEligibleType(output.getType());
        this.currentDeviceId = idValue;
        this.lastIsOutput = eligible;
        this.previousDeviceId = null;
        this.pendingRoute = false;
    }
}
