#!/usr/bin/env python3
"""Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).

Maven puts no AAR on a class path and runs no aapt, so this script:
  1. unpacks each AAR that maven-dependency-plugin listed (target/aars-main.txt, target/aars-test.txt):
     its classes.jar and libs/*.jar go into target/classes (test-only AARs into target/test-classes);
  2. copies each AAR's res/ into target/aar/res/<name>, mended where Debian's aapt v1 (API 29) can't read it;
  3. runs aapt over the app's res/ and assets/ with every library's res/ as overlay, making the app's R
     (target/generated-sources/r) and the resource apk that Robolectric reads (target/resources.ap_);
  4. writes each library's R from its R.txt with the app's final ids, and com.teldavo.cit.R and
     teldavo.citnavigationlib.R and com.teldavo.utils.alert.R (framework packages that share the app's resources) as copies of the app's R;
  5. writes Robolectric's test_config.properties.
"""
import io, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
APP_PACKAGE = "com.torvalin.diarywithlock"
SHARED_R = ["com.teldavo.cit", "teldavo.citnavigationlib", "com.teldavo.utils.alert"]
# packages whose R stands in src/main/java: their ids are pinned in res/values/public.xml
OWN_R = {"androidx.lifecycle.runtime", "com.teldavo.apicall", "com.teldavo.citpermissionlib"}
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def listed(name):
    path = os.path.join(T, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith(".aar")]


def unjar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.namelist():
            if entry.endswith(".class") and not entry.startswith("META-INF/"):
                jar.extract(entry, dest)


V_DIR = re.compile(r"-v(\d+)$")


def mend_xml(text, in_layout, macros):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    text = re.sub(r'<attr\s+name="android:lStar"\s*/>', "", text)
    text = re.sub(r'<item\s+name="android:lStar"[^>]*>[^<]*</item>', "", text)
    text = re.sub(r'<item\s+name="lStar"[^>]*>[^<]*</item>', "", text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<dimen\s+name="([^"]+)">([-\d.]+%)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)
    text = re.sub(r"\s*<macro\s+name=[^>]*>[^<]*</macro>", "", text)
    for name, value in macros.items():
        if name.startswith("%"):
            text = text.replace("@dimen/" + name[1:] + "<", "@fraction/" + name[1:] + "<")
        else:
            text = text.replace("@macro/" + name, value)
    if in_layout:
        text = re.sub(r'"@id/', '"@+id/', text)
    return text


def copy_res(aar, dest):
    macros = {}
    for entry in aar.namelist():
        if entry.startswith("res/values") and entry.endswith(".xml"):
            text = aar.read(entry).decode("utf-8")
            macros.update(re.findall(r'<macro\s+name="([^"]+)">([^<]*)</macro>', text))
            macros.update(("%" + n, "") for n in re.findall(r'<dimen\s+name="([^"]+)">[-\d.]+%</dimen>', text))
    for entry in aar.namelist():
        if not entry.startswith("res/") or entry.endswith("/"):
            continue
        parts = entry.split("/")
        folder = parts[1]
        m = V_DIR.search(folder)
        if m and int(m.group(1)) > 29:
            continue
        target = os.path.join(dest, *parts[1:])
        os.makedirs(os.path.dirname(target), exist_ok=True)
        data = aar.read(entry)
        if entry.endswith(".xml"):
            data = mend_xml(data.decode("utf-8"), folder.startswith("layout"), macros).encode("utf-8")
        with open(target, "wb") as f:
            f.write(data)


def unpack(path, classes, libs):
    name = os.path.basename(path)[:-4]
    with zipfile.ZipFile(path) as aar:
        names = aar.namelist()
        if "classes.jar" in names:
            unjar(aar.read("classes.jar"), classes)
        for entry in names:
            if entry.startswith("libs/") and entry.endswith(".jar"):
                unjar(aar.read(entry), classes)
        res = None
        if any(e.startswith("res/") and not e.endswith("/") for e in names):
            res = os.path.join(T, "aar", "res", name)
            shutil.rmtree(res, ignore_errors=True)
            copy_res(aar, res)
        package = re.search(rb'package="([^"]+)"', aar.read("AndroidManifest.xml")).group(1).decode()
        rtxt = aar.read("R.txt").decode() if "R.txt" in names else ""
        libs.append((package, rtxt, res))


def parse_rtxt(text):
    entries = {}
    for line in text.splitlines():
        m = re.match(r"(int(?:\[\])?) (\w+) (\w+) (.*)$", line.strip())
        if m:
            entries[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return entries


def write_r(package, entries, gen):
    by_type = {}
    for (rtype, name), (jtype, value) in sorted(entries.items()):
        by_type.setdefault(rtype, []).append((jtype, name, value))
    out = ["package %s;" % package, "", "public final class R {"]
    for rtype, items in sorted(by_type.items()):
        out.append("    public static final class %s {" % rtype)
        for jtype, name, value in items:
            if jtype == "int[]":
                value = "new int[] " + value.replace("{ ", "{").replace(" }", "}")
                out.append("        public static final int[] %s = %s;" % (name, value))
            else:
                out.append("        public static final int %s = %s;" % (name, value))
        out.append("    }")
    out.append("}")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("\n".join(out) + "\n")


def main():
    classes = os.path.join(T, "classes")
    test_classes = os.path.join(T, "test-classes")
    main_aars = listed("aars-main.txt")
    test_aars = [a for a in listed("aars-test.txt") if a not in main_aars]
    stamp = os.path.join(T, "aar", "unpacked.txt")
    key = "\n".join(main_aars + ["--"] + test_aars)
    libs = []
    fresh = not (os.path.exists(stamp) and open(stamp).read() == key)
    for path in main_aars:
        unpack(path, classes if fresh else os.path.join(T, "aar", "skip"), libs)
    for path in test_aars:
        unpack(path, test_classes if fresh else os.path.join(T, "aar", "skip"), [])
    shutil.rmtree(os.path.join(T, "aar", "skip"), ignore_errors=True)
    os.makedirs(os.path.join(T, "aar"), exist_ok=True)
    with open(stamp, "w") as f:
        f.write(key)

    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for _, _, res in libs:
        if res:
            cmd += ["-S", res]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--output-text-symbols", os.path.join(T, "aar"),
            "-F", os.path.join(T, "resources.ap_")]
    rtxt = os.path.join(T, "aar", "R.txt")
    before = open(rtxt).read() if os.path.exists(rtxt) else None
    subprocess.run(cmd, check=True)
    if before != open(rtxt).read():
        # ids are inlined into the classes that use them: new ids mean a full compile
        shutil.rmtree(os.path.join(T, "maven-status"), ignore_errors=True)

    app = parse_rtxt(open(rtxt).read())
    done = {APP_PACKAGE} | OWN_R
    for package, rtxt, _ in libs:
        if package in done:
            continue
        done.add(package)
        wanted = {}
        for rtype, name in parse_rtxt(rtxt):
            # an index of a dropped android: attr (lStar) points at the library's own attr of that name
            key = next((k for k in ((rtype, name), (rtype, name.replace("_android_", "_"))) if k in app), None)
            if key:
                wanted[(rtype, name)] = app[key]
        write_r(package, wanted, gen)
    for package in SHARED_R:
        write_r(package, app, gen)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    sys.exit(main())
