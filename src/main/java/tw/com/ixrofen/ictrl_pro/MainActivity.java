/*
 * Activity that adds nothing to EngineActivity and relies entirely on its behaviour.
 */
package tw.com.ixrofen.ictrl_pro;

import embedding.EngineActivity;

public final class MainActivity extends EngineActivity {}
