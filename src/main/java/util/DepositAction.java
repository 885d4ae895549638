package util;

/**
 * Hosts of the links that the deposit page opens; every other host is {@link #other}.
 */
public enum DepositAction {
    /**
     * Names are matched against hosts exactly, so renaming one changes which links it catches.
     */
    callback_recharge, c_bc, other
}
