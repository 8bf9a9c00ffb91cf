/*
 * Mixin config plugin that decides, for each mixin class, whether to weave it by probing which
 * classes and methods exist, so only variants that fit the installed game and renderers are
 * applied. Probing reads raw class bytes with ASM instead of loading the classes, and tries the
 * intermediary name first, then the runtime name from Fabric's mapping resolver. Every probe
 * failure counts as absence. Mixins that match no rule are always applied.
 */
package cytavia.mamtak.invisibleglass.client.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.MappingResolver;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

@Environment(EnvType.CLIENT)
public final class InvisibleGlassMixinPlugin implements IMixinConfigPlugin {
    /**
     * Any mixin under this package prefix needs both the sodium mod and its BlockRenderer class.
     */
    private static final String SODIUM_PACKAGE =
        "cytavia.mamtak.invisibleglass.client.mixin.sodium.";
    private static final String BLOCK_RENDER_LAYERS =
        "net.minecraft.class_4696";
    private static final String RENDER_LAYERS =
        "net.minecraft.client.render.RenderLayers";
    private static final String BLOCK_MODEL_PART =
        "net.minecraft.class_10889";
    private static final String INDIGO_TERRAIN_CONTEXT =
        "net.fabricmc.fabric.impl.client.indigo.renderer.render.TerrainRenderContext";
    private static final String INDIGO_ABSTRACT_CONTEXT =
        "net.fabricmc.fabric.impl.client.indigo.renderer.render.AbstractTerrainRenderContext";
    private static final String INDIGO_LEGACY_BLOCK_CONTEXT =
        "net.fabricmc.fabric.impl.client.indigo.renderer.render.AbstractBlockRenderContext";
    /**
     * Slash-separated internal form, because it is spliced into a JVM method descriptor rather
     * than handed to readClass.
     */
    private static final String INDIGO_MUTABLE_QUAD =
        "net/fabricmc/fabric/impl/client/indigo/renderer/mesh/MutableQuadViewImpl";
    private static final String SODIUM_BLOCK_RENDERER =
        "net.caffeinemc.mods.sodium.client.render.chunk.compile.pipeline.BlockRenderer";

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        // Returning null keeps the refmap named in the mixin config.
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Rules are tested in order and the first matching name decides the result.
        if (mixinClassName.startsWith(SODIUM_PACKAGE)) {
            return FabricLoader.getInstance().isModLoaded("sodium") &&
                hasClass(SODIUM_BLOCK_RENDERER);
        }

        if (mixinClassName.endsWith(".BlockRenderLayersMixin")) {
            return hasMappedMethod(BLOCK_RENDER_LAYERS, "getBlockLayer", "method_23679");
        }

        // RenderLayersMixin is the fallback and needs class_4696 to lack the lookup, so at most
        // one of the two layer mixins is woven.
        if (mixinClassName.endsWith(".RenderLayersMixin")) {
            return !hasMappedMethod(BLOCK_RENDER_LAYERS, "getBlockLayer", "method_23679") &&
                hasMappedMethod(RENDER_LAYERS, "getBlockLayer", "method_23679");
        }

        // The List section-builder variant applies when class_10889 exists, the class_5819 variant
        // when it does not; both stand aside whenever an Indigo terrain context class is found.
        if (mixinClassName.endsWith(".SectionBuilderListMixin")) {
            return hasMappedClass(BLOCK_MODEL_PART) && !hasIndigoTerrainRenderer();
        }

        if (mixinClassName.endsWith(".SectionBuilderRandomMixin")) {
            return !hasMappedClass(BLOCK_MODEL_PART) && !hasIndigoTerrainRenderer();
        }

        if (mixinClassName.endsWith(".IndigoTerrainOpacityMixin")) {
            return hasClass(INDIGO_ABSTRACT_CONTEXT);
        }

        // Both legacy Indigo opacity mixins need AbstractTerrainRenderContext to be absent, and
        // each needs its own method, renderQuad or bufferQuad, taking one MutableQuadViewImpl and
        // returning void.
        if (mixinClassName.endsWith(".IndigoTerrainLegacyOpacityMixin")) {
            return !hasClass(INDIGO_ABSTRACT_CONTEXT) &&
                hasMethod(INDIGO_LEGACY_BLOCK_CONTEXT, "renderQuad",
                    "(L" + INDIGO_MUTABLE_QUAD + ";)V");
        }

        if (mixinClassName.endsWith(".IndigoTerrainLegacyBufferOpacityMixin")) {
            return !hasClass(INDIGO_ABSTRACT_CONTEXT) &&
                hasMethod(INDIGO_LEGACY_BLOCK_CONTEXT, "bufferQuad",
                    "(L" + INDIGO_MUTABLE_QUAD + ";)V");
        }

        if (mixinClassName.endsWith(".IndigoTerrainVertexConsumerMixin")) {
            return hasClass(INDIGO_TERRAIN_CONTEXT);
        }

        return true;
    }

    private static boolean hasIndigoTerrainRenderer() {
        return hasClass(INDIGO_ABSTRACT_CONTEXT) || hasClass(INDIGO_LEGACY_BLOCK_CONTEXT);
    }

    private static boolean hasMappedClass(String intermediaryName) {
        return readMappedClass(intermediaryName) != null;
    }

    /**
     * Matches method names only, ignoring descriptors; any listed name counts, so getBlockLayer or
     * method_23679 both satisfy the layer checks.
     */
    private static boolean hasMappedMethod(String intermediaryClassName, String... names) {
        ClassNode type = readMappedClass(intermediaryClassName);

        // A class that is missing or unreadable means no method is found.
        if (type == null || type.methods == null) {
            return false;
        }

        for (MethodNode method : type.methods) {
            for (String name : names) {
                if (method.name.equals(name)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Tries the intermediary class first, then maps it from "intermediary" to the runtime
     * namespace. Any mapping failure counts as absent.
     */
    private static ClassNode readMappedClass(String intermediaryName) {
        ClassNode intermediaryClass = readClass(intermediaryName);

        if (intermediaryClass != null) {
            return intermediaryClass;
        }

        try {
            MappingResolver resolver = FabricLoader.getInstance().getMappingResolver();
            // The replace puts any slash-separated result into dot form, which readClass turns
            // back into a resource path.
            String runtimeName = resolver.mapClassName("intermediary", intermediaryName)
                .replace('/', '.');

            return readClass(runtimeName);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static boolean hasClass(String name) {
        return readClass(name) != null;
    }

    /**
     * Unlike hasMappedMethod, this needs an exact name and descriptor and never consults the
     * mapping resolver.
     */
    private static boolean hasMethod(String className, String methodName, String descriptor) {
        ClassNode type = readClass(className);

        if (type == null || type.methods == null) {
            return false;
        }

        for (MethodNode method : type.methods) {
            if (method.name.equals(methodName) && method.desc.equals(descriptor)) {
                return true;
            }
        }

        return false;
    }

    private static ClassNode readClass(String name) {
        // Reads the .class resource rather than calling Class.forName, so probing loads and
        // initializes nothing while mixins are still being configured.
        try (InputStream input = classLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (input == null) {
                return null;
            }

            ClassNode node = new ClassNode();
            // Only member declarations are inspected, so method bodies, debug info and stack
            // frames are skipped to keep parsing cheap.
            new ClassReader(input).accept(node, ClassReader.SKIP_CODE |
                ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);

            return node;
        } catch (IOException | RuntimeException ignored) {
            return null;
        }
    }

    private static ClassLoader classLoader() {
        // Prefers the thread's context loader and falls back to the loader that defined this
        // plugin when the thread has none.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();

        return loader == null ? InvisibleGlassMixinPlugin.class.getClassLoader() : loader;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Returning null adds no mixins beyond those listed in the config.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName,
                         IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName,
                          IMixinInfo mixinInfo) {
    }
}
