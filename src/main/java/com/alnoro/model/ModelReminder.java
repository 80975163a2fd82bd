/*
 * Holds one reminder as a mutable Parcelable bean filled through its setters. writeToParcel and
 * the Parcel constructor must keep the same field order. equals and hashCode compare and mix the
 * same seven fields, so equal reminders always hash alike and can serve as keys in hash-based sets
 * and maps.
 */
package com.alnoro.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class for holding Reminder information
 */

public class ModelReminder implements Parcelable {
    private long reminderId;
    /**
     * title, message and scheduleTime start empty while repeatRule starts null, so code reading a
     * fresh reminder must allow a null repeat rule.
     */
    private String title = "";
    private String message = "";
    private String scheduleTime = "";
    private String repeatRule;
    private boolean enabled;
    private long createdAt;

    public ModelReminder() {
    }

    protected ModelReminder(Parcel in) {
        reminderId = in.readLong();
        title = in.readString();
        message = in.readString();
        scheduleTime = in.readString();
        repeatRule = in.readString();
        // The flag travels as one byte; any nonzero byte reads back as true, matching the 1 or 0
        // written by writeToParcel.
        enabled = in.readByte() != 0;
        createdAt = in.readLong();
    }

    /**
     * Writes in the order the Parcel constructor reads: the id, three strings, the repeat rule,
     * the flag byte, then the creation time.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(reminderId);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(scheduleTime);
        dest.writeString(repeatRule);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeLong(createdAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModelReminder> CREATOR = new Creator<ModelReminder>() {
        @Override
        public ModelReminder createFromParcel(Parcel in) {
            return new ModelReminder(in);
        }

        @Override
        public ModelReminder[] newArray(int size) {
            return new ModelReminder[size];
        }
    };

    public long getReminderId() {
        return reminderId;
    }

    public void setReminderId(long reminderId) {
        this.reminderId = reminderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getRepeatRule() {
        return repeatRule;
    }

    public void setRepeatRule(String repeatRule) {
        this.repeatRule = repeatRule;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Checks the primitive fields first as cheap tests, then the strings with null-safe equality,
     * where two nulls count as equal. The exact runtime class must match, so a subclass instance
     * never equals a plain ModelReminder.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ModelReminder that = (ModelReminder) o;

        if (getReminderId() != that.getReminderId()) return false;
        if (isEnabled() != that.isEnabled()) return false;
        if (getCreatedAt() != that.getCreatedAt()) return false;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
            return false;
        if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null)
            return false;
        if (getScheduleTime() != null ? !getScheduleTime().equals(that.getScheduleTime()) : that.getScheduleTime() != null)
            return false;
        return getRepeatRule() != null ? getRepeatRule().equals(that.getRepeatRule()) : that.getRepeatRule() == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its high and low halves; for example an id of
        // 2^32 + 5 gives 1 ^ 5 = 4.
        int result = (int) (getReminderId() ^ (getReminderId() >>> 32));
        // Each further field multiplies the running value by 31 and adds its own hash, with 0 for
        // a null string, so field order changes the result.
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
        result = 31 * result + (getScheduleTime() != null ? getScheduleTime().hashCode() : 0);
        result = 31 * result + (getRepeatRule() != null ? getRepeatRule().hashCode() : 0);
        result = 31 * result + (isEnabled() ? 1 : 0);
        result = 31 * result + (int) (getCreatedAt() ^ (getCreatedAt() >>> 32));
        return result;
    }
}
