/*
 * Immutable description of a chip: name, vendor, page count, user byte count, an optional cfg0Page
 * and two feature flags. equals, hashCode and toString all cover the same seven fields. Two Chip
 * objects built from equal values therefore compare equal and hash alike, so either can be used as
 * a map key or set member.
 */
package app.prirelin.link;

import kotlin.jvm.internal.Intrinsics;

public final class Chip {
    public final String name;
    public final String vendor;
    public final int totalPages;
    public final int userBytes;
    public final Integer cfg0Page;
    public final boolean hasSignature;
    public final boolean hasCounter;

    public Chip(String name, String vendor, int totalPages, int userBytes, Integer cfg0Page, boolean hasSignature, boolean hasCounter) {
        this.name = name;
        this.vendor = vendor;
        this.totalPages = totalPages;
        this.userBytes = userBytes;
        this.cfg0Page = cfg0Page;
        this.hasSignature = hasSignature;
        this.hasCounter = hasCounter;
    }

    /**
     * Returns the page after cfg0Page, or null when cfg0Page is null; for example, cfg0Page 41
     * gives 42.
     */
    public final Integer getCfg0PageNext() {
        Integer num = this.cfg0Page;
        return num != null ? Integer.valueOf(num.intValue() + 1) : null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Chip)) {
            return false;
        }
        Chip chip = (Chip) obj;
        if (!Intrinsics.areEqual(this.name, chip.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vendor, chip.vendor)) {
            return false;
        }
        if (this.totalPages != chip.totalPages) {
            return false;
        }
        return this.userBytes == chip.userBytes
                && Intrinsics.areEqual(this.cfg0Page, chip.cfg0Page)
                && this.hasSignature == chip.hasSignature
                && this.hasCounter == chip.hasCounter;
    }

    @Override
    public final int hashCode() {
        // Each step adds one field's hash to the running total and multiplies by 31, in the same
        // field order as equals; a null cfg0Page adds 0.
        int hashCode = this.name.hashCode() * 31;
        int hashCode2 = (this.vendor.hashCode() + hashCode) * 31;
        int hashCode3 = (Integer.hashCode(this.totalPages) + hashCode2) * 31;
        int hashCode4 = (Integer.hashCode(this.userBytes) + hashCode3) * 31;
        Integer num = this.cfg0Page;
        int hashCode5 = (hashCode4 + (num == null ? 0 : num.hashCode())) * 31;
        int hashCode6 = (Boolean.hashCode(this.hasSignature) + hashCode5) * 31;
        return Boolean.hashCode(this.hasCounter) + hashCode6;
    }

    @Override
    public final String toString() {
        // Produces one line such as Chip(name=A, vendor=B, totalPages=10, userBytes=32,
        // cfg0Page=null, hasSignature=true, hasCounter=false).
        StringBuilder sb = new StringBuilder("Chip(name=");
        sb.append(this.name);
        sb.append(", vendor=");
        sb.append(this.vendor);
        sb.append(", totalPages=");
        sb.append(this.totalPages);
        sb.append(", userBytes=");
        sb.append(this.userBytes);
        sb.append(", cfg0Page=");
        sb.append(this.cfg0Page);
        sb.append(", hasSignature=");
        sb.append(this.hasSignature);
        sb.append(", hasCounter=");
        sb.append(this.hasCounter);
        sb.append(")");
        return sb.toString();
    }
}
