// Stand-in for Minecraft 1.21.11's CommandRegistryAccess (class_7157), handed to command registration.
package net.minecraft;

public final class class_7157 {
}
