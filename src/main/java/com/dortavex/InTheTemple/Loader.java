package com.dortavex.InTheTemple;

/**
 * Owner of WorkerThread; load records the flag it is given as the loader's loaded state.
 */
final class Loader {
    boolean loaded;

    static void load(Loader loader, boolean flag) {
        loader.loaded = flag;
    }
}
