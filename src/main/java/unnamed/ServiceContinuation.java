/*
 * Holds a suspended DownloadService.download call and resumes it. invokeSuspend stores the
 * incoming result, marks the resume in group, then calls download again with this object as its
 * continuation frame.
 */
package unnamed;

import com.cyrodex.welvanor.DownloadService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceContinuation extends ContinuationImpl {
    public String newBase;
    public DownloadItem rgb;
    public long savedLong;
    public final DownloadService service;
    public int group;
    public Object serializable;

    public ServiceContinuation(DownloadService downloadService, Continuation continuation) {
        super(continuation);
        this.service = downloadService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.serializable = obj;
        // Setting the sign bit marks this frame as being resumed before download is re-entered.
        this.group |= Integer.MIN_VALUE;
        return this.service.download(null, null, 0L, this);
    }
}
