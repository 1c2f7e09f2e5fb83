// Stand-in for the MSA device-identifier SDK (a device service no registry serves): only the
// members MiitHelper calls.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
