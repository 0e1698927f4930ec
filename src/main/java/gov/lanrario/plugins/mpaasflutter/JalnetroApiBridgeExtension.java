package gov.lanrario.plugins.mpaasflutter;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeExtension;

/**
 * The app's bridge for mini-apps, registered with the container by initSDK (the tree holds no API
 * methods for it).
 */
public class JalnetroApiBridgeExtension implements BridgeExtension {
}
