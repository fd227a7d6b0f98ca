/*
 * Gives each thread its own lazily created value, taken from the stored supplier when that thread
 * first reads it.
 */
package androidx.emoji2.text.flatbuffer;

import java.util.function.Supplier;

public final class SupplierThreadLocal extends ThreadLocal {
    /**
     * Called again for a thread after remove clears that thread's value.
     */
    public final Supplier initialValueSupplier;

    public SupplierThreadLocal(Supplier initialValueSupplier) {
        this.initialValueSupplier = initialValueSupplier;
    }

    // Each thread's first value comes from the supplier.
    @Override
    protected Object initialValue() {
        return initialValueSupplier.get();
    }
}
