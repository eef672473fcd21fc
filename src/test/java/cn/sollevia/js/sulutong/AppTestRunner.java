/*
 * Two changes to the Robolectric runner. The constructor calls Server.shared() once for each test
 * class, before any of that class's methods run. The class-loader configuration keeps the
 * stubs.server package out of instrumentation.
 */
package cn.sollevia.js.sulutong;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubs.server.Server;

/**
 * Robolectric with the replacement server: one server per JVM, on a free port, started before any
 * app class loads, with the app's settings pointed at it. The server's classes stay outside the
 * sandbox, so tests and the runner share that one server.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        Server.shared();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the default configuration for this method and adds one exclusion, so
        // everything else Robolectric instruments stays as it was.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.server").build();
    }
}
