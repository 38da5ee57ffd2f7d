// Stand-in for the game's HUD (class_329), here also its chat HUD, which prints to stdout.
package net.minecraft;

public class class_329 {
    public class_329 method_1743() {
        return this;
    }

    public void method_1812(class_2561 message) {
        System.out.println(message.getString());
    }
}
