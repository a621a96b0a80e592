// Stand-in for the game's holder of a registry object.
package net.minecraft;

public interface class_6880<T> {

    class class_6883<T> {
    }

}
