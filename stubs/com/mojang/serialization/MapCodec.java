// Stand-in for Mojang's DataFixerUpper: a block codec, kept as the factory it wraps.
package com.mojang.serialization;

import java.util.function.Function;

public record MapCodec<T>(Function<?, T> factory) {
}
