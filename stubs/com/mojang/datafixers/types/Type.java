// Stand-in for Mojang's DataFixerUpper: the data-fixer type a block-entity type may name.
package com.mojang.datafixers.types;

public interface Type<A> {
}
