package gov.lanrario.plugins.mpaasflutter;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeExtension;

/**
 * The app's bridge for mini-apps, registered with the container by initSDK. It offers no API of
 * its own yet.
 */
public class JalnetroApiBridgeExtension implements BridgeExtension {
}
