/*
 * Carries an isFav flag; the no-argument constructor leaves it false.
 */
package com.cytavo.official.eventbus;

public class ProjectFavEvent {
    public boolean isFav;

    public ProjectFavEvent() {
    }

    public ProjectFavEvent(boolean isFav) {
        this.isFav = isFav;
    }
}
