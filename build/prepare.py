#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): installs Debian's aapt when missing, unpacks the aars, runs aapt for the
app's R (com.bz.ziti.diy and com.seldero.in.camera) and writes each library's R, links the sources that are built
(all of src/main/java but the files named in build/not-built.txt) and fits the kotlin-android-extensions plugin to the
plain compiler. Paths are those of pom.xml."""
import fnmatch, glob, os, re, shutil, struct, subprocess, zipfile

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def sh(*cmd):
    subprocess.run(cmd, check=True)


def ensure_aapt():
    if shutil.which('aapt') and os.path.exists(FRAMEWORK):
        return
    sudo = [] if os.geteuid() == 0 else ['sudo']
    sh(*sudo, 'apt-get', 'update', '-q')
    sh(*sudo, 'apt-get', 'install', '-y', '-q', 'aapt', 'android-framework-res')


def link_sources():
    with open('build/not-built.txt') as f:
        skip = [l.strip() for l in f if l.strip() and not l.startswith('#')]
    out = os.path.join(T, 'src')
    shutil.rmtree(out, ignore_errors=True)
    for root, _, names in os.walk('src/main/java'):
        for n in names:
            rel = os.path.relpath(os.path.join(root, n), 'src/main/java')
            if any(fnmatch.fnmatch(rel, p) for p in skip):
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.abspath(os.path.join(root, n)), dst)


def fix_res(res):
    """Makes an aar's res/ readable by aapt v1."""
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)$', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    for path in glob.glob(res + '/*/*.xml'):
        with open(path, encoding='utf-8') as f:
            s = f.read()
        t = s.replace('android:lStar', 'android_lStar')
        if '/values' in path:
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
            t = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', t)
            if 'android_lStar' in t and '<attr name="android_lStar"' not in t and '<declare-styleable' in t:
                t = t.replace('<attr name="android_lStar"/>', '<attr name="android_lStar" format="float"/>', 1)
        else:
            t = t.replace('"@id/', '"@+id/')
        if t != s:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(t)


def unpack_aars():
    libs = []
    for aar in sorted(glob.glob(T + '/aars/*.aar')):
        d = os.path.join(T, 'aar', os.path.basename(aar)[:-4])
        if not os.path.isdir(d):
            zipfile.ZipFile(aar).extractall(d)
            for jar in [d + '/classes.jar'] + glob.glob(d + '/libs/*.jar'):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(T + '/classes', [n for n in z.namelist() if not n.startswith('META-INF/')])
            if os.path.isdir(d + '/res'):
                fix_res(d + '/res')
        pkg = re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml', encoding='utf-8').read()).group(1)
        libs.append((d, pkg))
    return libs


def run_aapt(libs):
    os.makedirs(T + '/generated-sources/r', exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml', '-I', FRAMEWORK,
           '-S', 'src/main/res']
    for d, _ in libs:
        if os.path.isdir(d + '/res') and os.listdir(d + '/res'):
            cmd += ['-S', d + '/res']
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    cmd += ['--custom-package', 'com.bz.ziti.diy', '--extra-packages', 'com.seldero.in.camera:com.zendarel.media.picker',
            '-J', T + '/generated-sources/r', '--output-text-symbols', T, '-F', T + '/resources.ap_']
    sh(*cmd)
    values = {}
    for line in open(T + '/R.txt', encoding='utf-8'):
        typ, kind, name, val = line.rstrip('\n').split(' ', 3)
        values[(kind, name)] = (typ, val)
    for d, pkg in libs:
        rtxt = d + '/R.txt'
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0 or pkg in ('com.bz.ziti.diy', 'com.seldero.in.camera'):
            continue
        kinds = {}
        for line in open(rtxt, encoding='utf-8'):
            parts = line.split(' ', 3)
            if len(parts) == 4 and (parts[1], parts[2]) in values:
                kinds.setdefault(parts[1], []).append(parts[2])
        out = os.path.join(T, 'generated-sources/r', pkg.replace('.', '/'), 'R.java')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'w', encoding='utf-8') as f:
            f.write('package %s;\n\npublic final class R {\n' % pkg)
            for kind, names in kinds.items():
                f.write('  public static final class %s {\n' % kind)
                for n in names:
                    typ, val = values[(kind, n)]
                    f.write('    public static final %s %s = %s;\n' % (typ, n, val.replace('{ ', '{').replace(' }', '}')))
                f.write('  }\n')
            f.write('}\n')


def shade_back(data, old=b'org/jetbrains/kotlin/com/intellij/', new=b'com/intellij/'):
    """Rewrites the Utf8 constants of a class file from the embeddable compiler's names to the plain ones."""
    dotted_old, dotted_new = old.replace(b'/', b'.'), new.replace(b'/', b'.')
    count = struct.unpack('>H', data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + ln].replace(old, new).replace(dotted_old, dotted_new)
            out.append(bytes([1]) + struct.pack('>H', len(s)) + s)
            i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out.append(data[i:i + size])
            i += size
            if tag in (5, 6):
                n += 1
        n += 1
    out.append(data[i:])
    return b''.join(out)


def fit_extensions_plugin():
    src, done = glob.glob(T + '/kotlin-android-extensions-*.jar')[0], T + '/extensions-plugin-fitted'
    if os.path.exists(done):
        return
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(src + '.tmp', 'w', zipfile.ZIP_DEFLATED) as zout:
        for item in zin.infolist():
            data = zin.read(item.filename)
            if item.filename.endswith('.class'):
                data = shade_back(data)
            elif item.filename.startswith('META-INF/services/'):
                data = data.replace(b'org.jetbrains.kotlin.com.intellij.', b'com.intellij.')
            zout.writestr(item.filename, data)
    os.replace(src + '.tmp', src)
    open(done, 'w').close()


def test_config():
    d = T + '/test-classes/com/android/tools'
    os.makedirs(d, exist_ok=True)
    with open(d + '/test_config.properties', 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.bz.ziti.diy\n' % (
            os.path.abspath('src/main/AndroidManifest.xml'), os.path.abspath(T + '/resources.ap_')))


if __name__ == '__main__':
    ensure_aapt()
    link_sources()
    run_aapt(unpack_aars())
    fit_extensions_plugin()
    test_config()
