/*
 * Parcelable creator that rebuilds ClearAllRecordDlgPreference.SavedState objects from a Parcel.
 * The untyped Creator methods hand off to typed helpers, so unparcelling always goes through
 * SavedState's Parcel constructor.
 */
package com.qihoo360.browser;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    public ClearAllRecordDlgPreference.SavedState createSavedState(Parcel parcel)
    {
        return new ClearAllRecordDlgPreference.SavedState(parcel);
    }

    public ClearAllRecordDlgPreference.SavedState[] createSavedStateArray(int i)
    {
        return new ClearAllRecordDlgPreference.SavedState[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return createSavedState(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return createSavedStateArray(i);
    }
}
