/*
 * Wraps one discovered NFC tag under a string handle and keeps at most one open technology
 * connection to it. connect resolves a technology through a lookup function such as NfcALookup. It
 * reuses the open connection when it has the same class and is still connected, and otherwise
 * closes the old one first. probe and disconnect both close the current connection, so a later
 * connect opens afresh. Failures surface as NfcError with code UNSUPPORTED or TAG_LOST.
 */
package app.prirelin.link;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;
import kotlin.jvm.functions.Function1;

import java.io.IOException;

/**
 * Holds a discovered tag and the technology currently connected to it.
 * A connected technology is reused until another one is requested or the
 * session disconnects.
 */
public final class TagSession {
    public final String handle;
    public final Tag tag;
    /**
     * Null until the first successful connect, and again after disconnect or probe.
     */
    public TagTechnology connectedTech;

    public TagSession(String handle, Tag tag) {
        this.handle = handle;
        this.tag = tag;
    }

    public final NfcA nfcA() {
        return (NfcA)this.connect("NfcA", NfcALookup.INSTANCE);
    }

    // Checks whether the tag still answers on the first technology it supports.
    public final boolean probe() {
        // The current connection is dropped first because Android allows only one technology to be
        // connected to a tag at a time.
        disconnect();
        // Technologies are tried in this fixed order and the first non-null one is used. For
        // example, a tag offering both NfcA and IsoDep is probed through NfcA.
        TagTechnology chosenTech = NfcA.get(this.tag);
        if (chosenTech == null) {
            chosenTech = NfcB.get(this.tag);
            if (chosenTech == null) {
                chosenTech = NfcF.get(this.tag);
                if (chosenTech == null) {
                    chosenTech = NfcV.get(this.tag);
                    if (chosenTech == null) {
                        chosenTech = IsoDep.get(this.tag);
                        if (chosenTech == null) {
                            chosenTech = Ndef.get(this.tag);
                        }
                    }
                }
            }
        }

        TagTechnology techToClose = chosenTech;
        if (techToClose == null) {
            return false;
        } else {
            boolean success = true;
            try {
                // Any exception while connecting or closing counts as the tag being gone. The
                // probe connection is never stored in connectedTech.
                techToClose.connect();
                techToClose.close();
            } catch (Exception exception) {
                success = false;
            }

            return success;
        }
    }

    /**
     * Close errors are swallowed so that connectedTech is cleared in every case.
     */
    public final void disconnect() {
        try {
            TagTechnology tech = this.connectedTech;
            if (tech != null) {
                tech.close();
            }
        } catch (Exception exception) {
        }

        this.connectedTech = null;
    }

    /**
     * resolve receives the tag and returns its technology object or null; techName appears only in
     * the UNSUPPORTED message.
     */
    public final TagTechnology connect(String techName, Function1 resolve) {
        try {
            Object techSupported = resolve.invoke(this.tag);
            if (techSupported == null) {
                throw new NfcError("UNSUPPORTED", "This tag does not speak " + techName + ".");
            } else {
                TagTechnology tech = (TagTechnology)techSupported;
                TagTechnology existingTech = this.connectedTech;
                // Reuse needs the same class and a live connection. A stale or different
                // technology is closed and replaced.
                if (existingTech != null && existingTech.getClass().equals(tech.getClass()) && existingTech.isConnected()) {
                    return existingTech;
                } else {
                    this.disconnect();

                    // connectedTech is already null from the disconnect above, so a failed connect
                    // leaves no connection recorded.
                    try {
                        tech.connect();
                    } catch (IOException e) {
                        throw new NfcError("TAG_LOST", "The tag moved away.");
                    } catch (SecurityException e) {
                        throw new NfcError("TAG_LOST", "The tag moved away.");
                    }

                    this.connectedTech = tech;
                    return tech;
                }
            }
        } catch (Throwable thrown) {
            // Every throwable, NfcError included, leaves unchanged; sneakyThrow throws it itself,
            // so this outer throw never completes.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T)thrown;
    }
}
