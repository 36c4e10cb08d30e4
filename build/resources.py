#!/usr/bin/env python3
"""The Android part of the build, run by Maven at generate-sources.

usage: resources.py <project dir> <build dir> <framework-res.apk>

1. Unpacks the AARs that Maven copied to <build>/aars (main) and <build>/aars-test (tests): their classes.jar and
   libs/*.jar go into <build>/classes or <build>/test-classes, so that Kotlin, javac and the tests see them.
2. Rewrites each main AAR's res/ so that Debian's aapt (v1, API 29) reads it.
3. Links src/main/res and every AAR's res with the manifest in one aapt call: the R classes of the app's R
   packages and <build>/resources.ap_ (with src/main/assets), which Robolectric loads.
4. Writes each AAR's own R class from its R.txt, with the ids of that link. R classes that the source tree
   holds itself (src/main/java/**/R.java) are not written again.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

project, build, framework = sys.argv[1], sys.argv[2], sys.argv[3]
APP_R_PACKAGES = ["com.cydara.mediaplayer", "com.cydara.casaFramework.activation.mobile",
                  "com.cydara.sharedLib.activation", "com.cydara.android.devicepairing"]
work = os.path.join(build, "aar")
gen = os.path.join(build, "generated-sources", "r")
os.makedirs(work, exist_ok=True)


def changed(src, stamp):
    """True unless the stamp records this very file (Maven copies the AARs anew on every build)."""
    return not os.path.exists(stamp) or open(stamp).read() != "%s %d" % (os.path.basename(src), os.path.getsize(src))


def mark(src, stamp):
    with open(stamp, "w") as f:
        f.write("%s %d" % (os.path.basename(src), os.path.getsize(src)))


def unpack_jar(jar, into):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith("/") or n == "META-INF/MANIFEST.MF" or n.startswith("META-INF/") and n.endswith((".SF", ".RSA", ".DSA")):
                continue
            z.extract(n, into)


# --- 2. aapt v1 reads only what API 29's aapt knew: rewrite the copies ---------------------------------------
FRAMEWORK_ATTRS = None
LOCAL_ATTRS = set()


def framework_attrs():
    """Names of the android: attributes that framework-res.apk (API 29) defines."""
    global FRAMEWORK_ATTRS
    if FRAMEWORK_ATTRS is None:
        out = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
        FRAMEWORK_ATTRS = set(re.findall(r"android:attr/([A-Za-z0-9_]+)", out))
    return FRAMEWORK_ATTRS


def too_new_qualifier(folder):
    m = re.search(r"-v(\d+)", folder)
    return m is not None and int(m.group(1)) >= 30


def rewrite_values(text, known, macros):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    # style items and styleable entries naming android: attributes that API 29 lacks
    def drop_item(m):
        return "" if m.group(1) not in known else m.group(0)
    text = re.sub(r'<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*</item>', drop_item, text)
    text = re.sub(r'<item name="android:([A-Za-z0-9_]+)"[^>]*/>', drop_item, text)
    # a styleable entry for such an attribute becomes a local attr android_X, so that its R field stays
    def local_attr(m):
        if m.group(1) in known:
            return m.group(0)
        if m.group(1) in LOCAL_ATTRS:
            return '<attr name="android_%s"/>' % m.group(1)
        LOCAL_ATTRS.add(m.group(1))
        return '<attr name="android_%s" format="float|dimension|reference|color|integer|boolean|string"/>' % m.group(1)
    text = re.sub(r'<attr name="android:([A-Za-z0-9_]+)"\s*/>', local_attr, text)
    for k, v in macros.items():
        text = text.replace("@macro/" + k, v)
    return text


def rewrite_xml(text, known, macros):
    text = text.replace('="@id/', '="@+id/')
    def drop_attr(m):
        return "" if m.group(1) not in known else m.group(0)
    text = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"', drop_attr, text)
    for k, v in macros.items():
        text = text.replace("@macro/" + k, v)
    return text


def fix_res(src, dst):
    known = framework_attrs()
    macros = {}
    values = []
    for folder in sorted(os.listdir(src)):
        if too_new_qualifier(folder):
            continue
        values.append(folder)
    # values first, the macros of every values folder before any rewriting
    for folder in values:
        if folder.startswith("values"):
            for f in os.listdir(os.path.join(src, folder)):
                text = open(os.path.join(src, folder, f), encoding="utf-8").read()
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    for folder in values:
        if not folder.startswith("values"):
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            text = open(os.path.join(src, folder, f), encoding="utf-8").read()
            open(os.path.join(dst, folder, f), "w", encoding="utf-8").write(rewrite_values(text, known, macros))
    for folder in values:
        if folder.startswith("values"):
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, f), os.path.join(dst, folder, f)
            if f.endswith(".xml"):
                open(d, "w", encoding="utf-8").write(rewrite_xml(open(s, encoding="utf-8").read(), known, macros))
            else:
                shutil.copy(s, d)


# --- 1. unpack ------------------------------------------------------------------------------------------
aar_res = []      # (package, res dir, R.txt)
for kind, classes in (("aars", "classes"), ("aars-test", "test-classes")):
    folder = os.path.join(build, kind)
    if not os.path.isdir(folder):
        continue
    for aar in sorted(os.listdir(folder)):
        if not aar.endswith(".aar"):
            continue
        name = aar[:-4]
        dest = os.path.join(work, name)
        stamp = os.path.join(dest, ".unpacked")
        if changed(os.path.join(folder, aar), stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(folder, aar)) as z:
                z.extractall(dest)
            if kind == "aars" and os.path.isdir(os.path.join(dest, "res")):
                fix_res(os.path.join(dest, "res"), os.path.join(dest, "res-fixed"))
            mark(os.path.join(folder, aar), stamp)
        out = os.path.join(build, classes)
        cstamp = os.path.join(dest, ".classes-" + classes)
        if changed(os.path.join(folder, aar), cstamp) or not os.path.isdir(out):
            for jar in [os.path.join(dest, "classes.jar")] + [os.path.join(dest, "libs", j) for j in
                                                              (os.listdir(os.path.join(dest, "libs")) if os.path.isdir(os.path.join(dest, "libs")) else [])]:
                if os.path.exists(jar):
                    unpack_jar(jar, out)
            mark(os.path.join(folder, aar), cstamp)
        if kind == "aars":
            manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            res = os.path.join(dest, "res-fixed")
            aar_res.append((package, res if os.path.isdir(res) else None, os.path.join(dest, "R.txt")))

# --- 3. one link ----------------------------------------------------------------------------------------
tree_r = set()
src_java = os.path.join(project, "src", "main", "java")
for root, _, files in os.walk(src_java):
    if "R.java" in files:
        tree_r.add(os.path.relpath(root, src_java).replace(os.sep, "."))

inputs = [os.path.join(project, "src/main/AndroidManifest.xml"), os.path.join(project, "src/main/res")]
inputs += [r for _, r, _ in aar_res if r]
apk = os.path.join(build, "resources.ap_")
stamp_inputs = max(os.path.getmtime(os.path.join(dp, f)) for p in inputs for dp, _, fs in
                   (os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), None, [os.path.basename(p)])]) for f in fs)
if os.path.isdir(os.path.join(project, "src/main/assets")):
    for dp, _, fs in os.walk(os.path.join(project, "src/main/assets")):
        for f in fs:
            stamp_inputs = max(stamp_inputs, os.path.getmtime(os.path.join(dp, f)))

if not os.path.exists(apk) or os.path.getmtime(apk) < stamp_inputs or not os.path.isdir(gen):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(project, "src/main/AndroidManifest.xml"), "-I", framework,
           "-J", gen, "-F", apk + ".tmp", "--output-text-symbols", build,
           "--extra-packages", ":".join(APP_R_PACKAGES),
           "-S", os.path.join(project, "src/main/res")]
    if os.path.isdir(os.path.join(project, "src/main/assets")):
        cmd += ["-A", os.path.join(project, "src/main/assets")]
    for _, res, _ in aar_res:
        if res:
            cmd += ["-S", res]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")
    os.replace(apk + ".tmp", apk)

    # --- 4. library R classes from the final symbols ----------------------------------------------------
    final = {}
    for line in open(os.path.join(build, "R.txt"), encoding="utf-8"):
        parts = line.split(" ", 3)
        final[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    for package, _, rtxt in aar_res:
        if package in tree_r or package in APP_R_PACKAGES or not os.path.exists(rtxt):
            continue
        types = {}
        for line in open(rtxt, encoding="utf-8"):
            parts = line.split(" ", 3)
            if len(parts) < 4:
                continue
            kind, rtype, name = parts[0], parts[1], parts[2]
            value = final.get((rtype, name), (kind, "{ }" if kind == "int[]" else "0"))[1]
            types.setdefault(rtype, []).append("    public static final %s %s = %s;" % (kind, name, value))
        if not types:
            continue
        d = os.path.join(gen, *package.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as f:
            f.write("package %s;\n\npublic final class R {\n" % package)
            for rtype, lines in types.items():
                f.write("  public static final class %s {\n%s\n  }\n" % (rtype, "\n".join(lines)))
            f.write("}\n")
    # the tree's own R classes stay: drop the copies aapt wrote for the same packages
    for package in tree_r:
        p = os.path.join(gen, *package.split("."), "R.java")
        if os.path.exists(p):
            os.remove(p)
