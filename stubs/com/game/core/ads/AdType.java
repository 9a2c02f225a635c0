/* Stand-in for the framework's ad kinds (com.game.core.ads). */
package com.game.core.ads;

public enum AdType {
	fullAd
}
