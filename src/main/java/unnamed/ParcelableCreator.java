/*
 * Implements a single Parcelable.Creator that rebuilds one of many parcelable types, chosen by the
 * type byte fixed at construction. createFromParcel reads each type's fields in a fixed order, so
 * every branch must mirror the order in which that type was written. newArray returns an array of
 * the matching class for the same type value. Several branches use ParcelReader's framing:
 * readHeader returns the end position, each field starts with an int header whose low 16 bits name
 * it, and unknown fields are skipped. Any type value not listed, above 28 or negative, falls to
 * the default branch and builds a ParcelableHolder.
 */
package unnamed;

import android.accounts.Account;
import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaDescription;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;

/**
 * Adding a type means adding a case under the same number to both createFromParcel and newArray; a
 * number missing from either switch is handled there by the default ParcelableHolder branch.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    /**
     * Shared creator for type 0, the VersionedState branch.
     */
    public static final ParcelableCreator DEFAULT_CREATOR = new ParcelableCreator((byte) 0);
    /**
     * Selects the branch in both switches and never changes after construction.
     */
    public final byte type;

    public ParcelableCreator(byte b) {
        this.type = b;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0: {
                int dataPosition = parcel.dataPosition();
                VersionedState state;
                // Fields follow only when the parcel starts with this magic value
                if (parcel.readInt() == -204102970) {
                    // Framed form: fields are read until the data position reaches end, in any
                    // order, and fields that never appear keep null or false.
                    int end = ParcelReader.readHeader(parcel);
                    StateItem item = null;
                    boolean flag = false;
                    StateExtra extra = null;
                    while (parcel.dataPosition() < end) {
                        int header = parcel.readInt();
                        // Casting to char keeps only the low 16 bits of the header as the field
                        // id; for example, a header of 0x00080002 selects case 2.
                        switch ((char) header) {
                            case 1:
                                item = (StateItem) ParcelReader.readTypedField(parcel, header, StateItem.CREATOR);
                                break;
                            case 2:
                                flag = ParcelReader.readBooleanField(parcel, header);
                                break;
                            case 3:
                                extra = (StateExtra) ParcelReader.readTypedField(parcel, header, StateExtra.CREATOR);
                                break;
                            default:
                                // Unknown ids are skipped rather than rejected, so extra fields do
                                // not stop the known ones from being read.
                                ParcelReader.skipUnknown(parcel, header);
                                break;
                        }
                    }
                    // Called with the same end that readHeader returned, after the field loop has
                    // stopped.
                    ParcelReader.finishHeader(parcel, end);
                    // Fields missing from the parcel keep the defaults set above.
                    state = new VersionedState(item, flag, extra);
                } else {
                    parcel.setDataPosition(dataPosition);
                    state = VersionedState.DEFAULT;
                }
                return state;
            }
            case 1: {
                // The int comes before the presence flag and the Intent, so the writer must put
                // them in that order; a zero flag leaves the Intent null.
                int readInt = parcel.readInt();
                Intent intent = parcel.readInt() != 0 ? Intent.CREATOR.createFromParcel(parcel) : null;
                return new PendingIntentResult(intent, readInt);
            }
            case 2: {
                // The constructor consumes its fields first; the trailing byte is read afterwards,
                // and any nonzero value sets flag.
                ParcelableLabel label = new ParcelableLabel(parcel);
                label.flag = parcel.readByte() != 0;
                return label;
            }
            case 3:
                return new ParcelableItem(parcel);
            case 4:
                return new ParcelableEntry(parcel);
            case 5:
                return new ParcelableSession(parcel);
            case 6:
                return new ParcelableFlag(parcel);
            case 7: {
                ParcelableBundle bundle = new ParcelableBundle();
                // The string is read before the int; swapping them on the writing side would
                // misread both.
                bundle.type = parcel.readString();
                bundle.id = parcel.readInt();
                return bundle;
            }
            case 8: {
                ManagerState managerState = new ManagerState();
                // These defaults are all overwritten below; the reads follow the parcel's order,
                // with primaryKey and resultKeys coming after items and itemIndex.
                managerState.primaryKey = null;
                managerState.resultKeys = new ArrayList<>();
                managerState.entries = new ArrayList<>();
                managerState.savedKeys = parcel.createStringArrayList();
                managerState.activeKeys = parcel.createStringArrayList();
                managerState.items = parcel.createTypedArray(ParcelableItem.CREATOR);
                managerState.itemIndex = parcel.readInt();
                managerState.primaryKey = parcel.readString();
                managerState.resultKeys = parcel.createStringArrayList();
                managerState.entries = parcel.createTypedArrayList(ParcelableEntry.CREATOR);
                managerState.bundles = parcel.createTypedArrayList(ParcelableBundle.CREATOR);
                return managerState;
            }
            case 9:
                return new ParcelableGroup(parcel);
            case 10: {
                // The IntentSender and the fill-in Intent are each read with their own class's
                // loader, then two ints follow in fixed order.
                Parcelable parcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                IntentSender sender = (IntentSender) parcelable;
                Intent fillInIntent = (Intent) parcel.readParcelable(Intent.class.getClassLoader());
                int readInt = parcel.readInt();
                int readInt1 = parcel.readInt();
                return new SenderIntent(sender, fillInIntent, readInt, readInt1);
            }
            case 11: {
                ParcelableResult result = new ParcelableResult();
                result.value = parcel.readInt();
                result.offset = parcel.readInt();
                // Only exactly 1 counts as true; any other int, such as 2 or -1, reads as false.
                result.enabled = parcel.readInt() == 1;
                return result;
            }
            case 12: {
                ParcelableOptions options = new ParcelableOptions(parcel);
                // The value is cast to Integer rather than unboxed, so a null written by the
                // sender stays null.
                options.selected = (Integer) parcel.readValue(ParcelableOptions.class.getClassLoader());
                return options;
            }
            case 13:
                return new MediaBrowserCompat$MediaItem(parcel);
            case 14:
                return MediaDescriptionCompat.a(MediaDescription.CREATOR.createFromParcel(parcel));
            case 15:
                return new MediaMetadataCompat(parcel);
            case 16:
                return new MediaSessionCompat$QueueItem(parcel);
            case 17: {
                // A null loader makes readParcelable fall back to the framework's default class
                // loader.
                Parcelable parcelable = parcel.readParcelable(null);
                return new MediaSessionCompat$Token(parcelable, null);
            }
            case 18: {
                // The constructor reads its own fields before count, so count must be written
                // last.
                ParcelableCounter counter = new ParcelableCounter(parcel);
                counter.count = parcel.readInt();
                return counter;
            }
            case 19:
                return new ParcelImpl(parcel);
            case 20: {
                ParcelableVolumeInfo parcelableVolumeInfo = new ParcelableVolumeInfo();
                // The five ints are stored in the order i, k, l, m, j, and the writer must emit
                // them in that same order.
                parcelableVolumeInfo.i = parcel.readInt();
                parcelableVolumeInfo.k = parcel.readInt();
                parcelableVolumeInfo.l = parcel.readInt();
                parcelableVolumeInfo.m = parcel.readInt();
                parcelableVolumeInfo.j = parcel.readInt();
                return parcelableVolumeInfo;
            }
            case 21:
                return new PlaybackStateCompat(parcel);
            case 22: {
                int readInt = parcel.readInt();
                // The int is read before the float, although the RatingCompat constructor takes
                // the float first.
                float readFloat = parcel.readFloat();
                return new RatingCompat(readFloat, readInt);
            }
            case 23: {
                ParcelableCallback callbackHolder = new ParcelableCallback();
                // readStrongBinder gives null when no binder was written, which leaves callback
                // null.
                IBinder binder = parcel.readStrongBinder();
                int code = CallbackStub.code;
                CallbackInterface callback = null;
                if (binder != null) {
                    // A local interface is used directly only when the binder lives in this
                    // process and implements CallbackInterface; any other binder is wrapped in a
                    // proxy.
                    IInterface localInterface = binder.queryLocalInterface(CallbackInterface.DESCRIPTOR);
                    if (localInterface != null && localInterface instanceof CallbackInterface) {
                        callback = (CallbackInterface) localInterface;
                    } else {
                        // Remote binder: talk to it through a proxy
                        CallbackProxy proxy = new CallbackProxy();
                        callback = proxy;
                        proxy.remote = binder;
                    }
                }
                callbackHolder.callback = callback;
                return callbackHolder;
            }
            case 24: {
                ParcelableRange parcelableRange = new ParcelableRange();
                parcelableRange.type = parcel.readInt();
                parcelableRange.count = parcel.readInt();
                parcelableRange.disabled = parcel.readInt() == 1;
                // A count prefix precedes the array; readIntArray fills an array of exactly that
                // length, so a count of zero or less reads nothing more and leaves files
                // unassigned.
                int readInt2 = parcel.readInt();
                if (readInt2 > 0) {
                    parcelableRange.files = new int[readInt2];
                    parcel.readIntArray(parcelableRange.files);
                }
                return parcelableRange;
            }
            case 25: {
                ParcelableLayout layout = new ParcelableLayout();
                layout.width = parcel.readInt();
                layout.height = parcel.readInt();
                // rotation keeps the count itself, and rotationSpans is allocated and filled only
                // when that count is positive; finished and spans follow the same pattern.
                int readInt2 = parcel.readInt();
                layout.rotation = readInt2;
                if (readInt2 > 0) {
                    layout.rotationSpans = new int[readInt2];
                    parcel.readIntArray(layout.rotationSpans);
                }
                int readInt3 = parcel.readInt();
                layout.finished = readInt3;
                if (readInt3 > 0) {
                    layout.spans = new int[readInt3];
                    parcel.readIntArray(layout.spans);
                }
                // The three flags are each true only when the int is exactly 1.
                layout.cleared = parcel.readInt() == 1;
                layout.isEmpty = parcel.readInt() == 1;
                layout.canBeStreamed = parcel.readInt() == 1;
                // The list elements are loaded with ParcelableRange's class loader.
                layout.localSubtitle = parcel.readArrayList(ParcelableRange.class.getClassLoader());
                return layout;
            }
            case 26:
                return new ParcelableFile(parcel);
            case 27: {
                // Same framed layout as type 0, but with no leading marker check; int fields
                // absent from the parcel stay 0 and objects stay null.
                int end = ParcelReader.readHeader(parcel);
                int version = 0;
                Account account = null;
                int requestId = 0;
                GoogleSignInAccount signInAccount = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Ids 1 and 3 are both int fields, and their order in the parcel does not
                    // matter because each is matched by its id.
                    switch ((char) header) {
                        case 1:
                            version = ParcelReader.readIntField(parcel, header);
                            break;
                        case 2:
                            account = (Account) ParcelReader.readTypedField(parcel, header, Account.CREATOR);
                            break;
                        case 3:
                            requestId = ParcelReader.readIntField(parcel, header);
                            break;
                        case 4:
                            signInAccount = (GoogleSignInAccount) ParcelReader.readTypedField(parcel, header, GoogleSignInAccount.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknown(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                return new ParcelableAccountInfo(version, account, requestId, signInAccount);
            }
            case 28: {
                // Five framed fields; the two booleans default to false and the binder and status
                // to null when absent.
                int end = ParcelReader.readHeader(parcel);
                int version = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                IBinder binder = null;
                ParcelableStatus status = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            version = ParcelReader.readIntField(parcel, header);
                            break;
                        case 2:
                            binder = ParcelReader.readBinderField(parcel, header);
                            break;
                        case 3:
                            status = (ParcelableStatus) ParcelReader.readTypedField(parcel, header, ParcelableStatus.CREATOR);
                            break;
                        case 4:
                            firstFlag = ParcelReader.readBooleanField(parcel, header);
                            break;
                        case 5:
                            secondFlag = ParcelReader.readBooleanField(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknown(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                return new ParcelableAccountResponse(version, binder, status, firstFlag, secondFlag);
            }
            default: {
                // Serves every type value with no case above, using the same framing.
                int end = ParcelReader.readHeader(parcel);
                int version = 0;
                ArrayList items = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            version = ParcelReader.readIntField(parcel, header);
                            break;
                        case 2:
                            // items stays null when field 2 is absent, rather than becoming an
                            // empty list.
                            items = ParcelReader.readTypedListField(parcel, header, HeldItem.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknown(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                return new ParcelableHolder(version, items);
            }
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new VersionedState[i];
            case 1:
                return new PendingIntentResult[i];
            case 2:
                return new ParcelableLabel[i];
            case 3:
                return new ParcelableItem[i];
            case 4:
                return new ParcelableEntry[i];
            case 5:
                return new ParcelableSession[i];
            case 6:
                return new ParcelableFlag[i];
            case 7:
                return new ParcelableBundle[i];
            case 8:
                return new ManagerState[i];
            case 9:
                return new ParcelableGroup[i];
            case 10:
                return new SenderIntent[i];
            case 11:
                return new ParcelableResult[i];
            case 12:
                return new ParcelableOptions[i];
            case 13:
                return new MediaBrowserCompat$MediaItem[i];
            case 14:
                return new MediaDescriptionCompat[i];
            case 15:
                return new MediaMetadataCompat[i];
            case 16:
                return new MediaSessionCompat$QueueItem[i];
            case 17:
                return new MediaSessionCompat$Token[i];
            case 18:
                return new ParcelableCounter[i];
            case 19:
                return new ParcelImpl[i];
            case 20:
                return new ParcelableVolumeInfo[i];
            case 21:
                return new PlaybackStateCompat[i];
            case 22:
                return new RatingCompat[i];
            case 23:
                return new ParcelableCallback[i];
            case 24:
                return new ParcelableRange[i];
            case 25:
                return new ParcelableLayout[i];
            case 26:
                return new ParcelableFile[i];
            case 27:
                return new ParcelableAccountInfo[i];
            case 28:
                return new ParcelableAccountResponse[i];
            default:
                // Covers every unlisted type value, matching the default branch of
                // createFromParcel.
                return new ParcelableHolder[i];
        }
    }
}
