/*
 * Answers the current platform target with a fixed string, returning neoforge on every call.
 */
package architectury_inject_itv1_iec_common_d37978d639914a3784b7d1a2d5d62951_c5c8be843574ccdf04617a866458acf57a2ade35e2e91e907d0b4a021838d81eitv1_ieccommon200devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
