/*
 * Turns each destination from ModDestinations.getAll() into a RocketControllerRecipe, dropping
 * those whose isJeiHidden() is true and keeping the source order.
 */
package com.Galrifen.QuantumRocketry.jei;

import com.Galrifen.QuantumRocketry.rocket.ModDestinations;

import java.util.List;

final class RocketControllerJeiRecipes {
    private RocketControllerJeiRecipes() {
    }

    static List<RocketControllerRecipe> buildRecipes() {
        return ModDestinations.getAll().stream()
                .filter(dest -> !dest.isJeiHidden())
                .map(RocketControllerRecipe::new)
                .toList();
    }
}
